/*
 * Contract for showing and hiding two progress bars, a blocking one and a plain one.
 */
package com.ebay.app.common.utils;

public interface ProgressIndicator {
    void hideBlockingProgressBar();

    void hideProgressBar();

    void showBlockingProgressBar();

    void showProgressBar();
}
