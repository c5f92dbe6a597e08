package com.ebay.app.common.adDetails.views;

import android.view.View;

/**
 * Fades the bottom button of the ad page in.
 */
class BottomButtonFadeRunnable implements Runnable {
    final AdDetailsBottomButton view;

    BottomButtonFadeRunnable(AdDetailsBottomButton view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(250L).start();
    }
}
