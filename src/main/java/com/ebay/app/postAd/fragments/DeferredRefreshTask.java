/*
 * Runnable posted to the UI thread by the base fragment's onTaskResult. It calls refreshPicture
 * only when a refresh was requested, the executor is not stopped, and the fragment and its
 * activity are both attached and resumed.
 */
package com.ebay.app.postAd.fragments;

import com.ebay.app.common.utils.BackgroundTaskExecutor;

class DeferredRefreshTask implements Runnable {
    final PostAdPictureBaseFragment fragment;
    final boolean shouldRefresh;

    DeferredRefreshTask(PostAdPictureBaseFragment fragment, boolean shouldRefresh) {
        this.fragment = fragment;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void run() {
        if (shouldRefresh && !BackgroundTaskExecutor.getInstance().isExecutorStopped() && fragment.isActivityResumed() && !fragment.isDetached() && fragment.isAdded() && fragment.isResumed()) {
            fragment.refreshPicture();
        }
    }
}
