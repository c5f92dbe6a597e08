/*
 * Click handler that empties the owning QuickFilterEditText through clearText. The change still
 * runs through its text watchers.
 */
package com.ebay.app.search.widgets;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final QuickFilterEditText editText;

    ClearTextClickListener(QuickFilterEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.clearText();
    }
}
