/*
 * Forwards show and hide progress calls to the refine fragment's progress bar, while every other
 * result callback keeps the base class's no-op behaviour.
 */
package com.ebay.app.search.refine;

import com.ebay.app.common.networking.ApiResultView;

class ProgressCallback extends ApiResultView.NoOpApiResultView {
    final RefineFragment fragment;

    ProgressCallback(RefineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void hideProgress() {
        fragment.hideProgressBar();
    }

    @Override
    public void showProgress() {
        fragment.showProgressBar();
    }

}
