/*
 * When run, it asks the activity's search field for focus and, only if that request succeeds, asks
 * the input method service to show the keyboard for that field.
 */
package com.ebay.app.search.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Puts the focus in the empty search field and opens the keyboard.
 */
class FocusSearchRunnable implements Runnable {
    final SearchActivity activity;

    FocusSearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // requestFocus returns false when the view cannot take focus, and then no keyboard is
        // requested.
        if (activity.searchEditText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
