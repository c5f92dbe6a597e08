package com.ebay.app.postAd.views;

/**
 * Callbacks a presenter uses to hide its view or show a toast; PropertyView implements both.
 */
public interface PropertyCallback {

    /**
     * This method sets the visibility of the view to GONE.
     */
    void hideView();

    /**
     * This method shows a toast with the given string resource.
     */
    void showMessage(int messageResId);
}
