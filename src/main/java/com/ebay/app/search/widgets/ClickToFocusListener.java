/*
 * Handles taps on the inner EditText. While the field is unfocusable, it makes it focusable,
 * requests focus and asks the input method to show the keyboard. Taps on an already focusable
 * field do nothing here.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClickToFocusListener implements View.OnClickListener {
    final QuickFilterEditText editText;

    ClickToFocusListener(QuickFilterEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // QuickFilterEditText makes the field unfocusable at startup and whenever it loses focus,
        // so this branch runs on the first tap after each of those.
        if (!editText.editText.isFocusable()) {
            editText.editText.setFocusable(true);
            editText.editText.setFocusableInTouchMode(true);
            editText.editText.requestFocus();

            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
