/*
 * Delivers location search results to the dialog. It passes them to showLocations only when the
 * stored text equals what searchEditText.getText() returns.
 */
package com.ebay.app.common.fragments.dialogs;

import java.util.List;

class TextMatchRunnable implements Runnable {

    final LocationFilterDialog dialog;
    final String text;
    final List results;

    TextMatchRunnable(LocationFilterDialog dialog, String typedText, List results) {
        this.dialog = dialog;
        text = typedText;
        this.results = results;
    }

    @Override
    public void run() {
        if (text.equals(dialog.searchEditText.getText())) {
            dialog.showLocations(results);
        }
    }
}
