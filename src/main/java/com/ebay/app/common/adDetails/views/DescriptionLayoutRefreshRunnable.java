package com.ebay.app.common.adDetails.views;

/**
 * Re-registers the description's layout listener so it runs on the next layout pass.
 */
class DescriptionLayoutRefreshRunnable implements Runnable {
    /**
     * Removing before adding keeps the listener from being registered twice on the same observer.
     */
    final AdDetailsDescription description;

    DescriptionLayoutRefreshRunnable(AdDetailsDescription description) {
        this.description = description;
    }

    @Override
    public void run() {
        description.descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(description.layoutListener);
        description.descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(description.layoutListener);
    }
}
