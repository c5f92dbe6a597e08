/*
 * The single TextWatcher on the inner EditText. It passes each callback to the owner's registered
 * watchers while the owner's notifyListeners flag is true, and keeps the cancel icon in step with
 * the text.
 */
package com.ebay.app.search.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class QuickFilterTextWatcher implements TextWatcher {
    final QuickFilterEditText editText;

    QuickFilterTextWatcher(QuickFilterEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editText.notifyListeners) {
            for (TextWatcher t : editText.textWatchers) {
                t.beforeTextChanged(s,start,count,after);
            }
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        if (editText.notifyListeners) {

            for (TextWatcher t : editText.textWatchers) {
                t.onTextChanged(s, start, before, count);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // The cancel icon is updated on every change, including suppressed ones, so it is shown
        // exactly when the field holds text.
        if (editText.editText.getText().length() > 0) {
            editText.cancelIcon.setVisibility(View.VISIBLE);
        } else {
            editText.cancelIcon.setVisibility(View.GONE);
        }

        if (editText.notifyListeners) {
            for (TextWatcher t : editText.textWatchers) {
                t.afterTextChanged(edit);
            }
        }


    }
}
