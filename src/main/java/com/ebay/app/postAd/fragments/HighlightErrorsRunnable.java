/*
 * Marks the given PostAdSpokeFragment as needing a refresh when run; PostAdSpokeFragment.onResume
 * posts it to the fragment's view.
 */
package com.ebay.app.postAd.fragments;

class HighlightErrorsRunnable implements Runnable {

    final PostAdSpokeFragment fragment;
    HighlightErrorsRunnable(PostAdSpokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.markNeedsRefresh();
    }
}
