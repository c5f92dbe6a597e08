package com.ebay.app.postAd.fragments;

/**
 * Posted from PostAdSpokeFragment.onResume so that markNeedsRefresh runs on a later pass of the
 * view's queue.
 */
class HighlightErrorsRunnable implements Runnable {

    final PostAdSpokeFragment _fragmentContext;
    HighlightErrorsRunnable(PostAdSpokeFragment fragmentContext) {
        _fragmentContext = fragmentContext;
    }

    @Override
    public void run() {
        _fragmentContext.markNeedsRefresh();
    }
}
