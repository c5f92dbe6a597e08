/*
 * Forwards focus changes of the inner EditText to QuickFilterEditText.onFocusChanged, which
 * subclasses can override.
 */
package com.ebay.app.search.widgets;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final QuickFilterEditText editText;

    FocusChangeListener(QuickFilterEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        editText.onFocusChanged(focused);
    }
}
