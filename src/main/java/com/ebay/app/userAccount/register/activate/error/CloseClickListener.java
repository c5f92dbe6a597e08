/*
 * Relays a tap on the close button to the fragment's presenter as onCancel, reading the presenter
 * at click time.
 */
package com.ebay.app.userAccount.register.activate.error;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ActivationErrorFragment fragment;

    CloseClickListener(ActivationErrorFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onCancel();
    }
}
