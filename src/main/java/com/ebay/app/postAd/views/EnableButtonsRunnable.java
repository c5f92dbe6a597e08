package com.ebay.app.postAd.views;

/**
 * Enables the post ad and preview ad buttons.
 */
class EnableButtonsRunnable implements Runnable {
    /**
     * Reads the bar's button fields directly, so both must be set before run.
     */
    final PostAdBottomButtonBar bar;

    EnableButtonsRunnable(PostAdBottomButtonBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.postAdButton.setEnabled(true);
        bar.previewAdButton.setEnabled(true);
    }
}
