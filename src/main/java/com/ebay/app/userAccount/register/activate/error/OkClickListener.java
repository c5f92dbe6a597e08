/*
 * Relays a tap on the OK button to the fragment's presenter as onRetry, reading the presenter at
 * click time.
 */
package com.ebay.app.userAccount.register.activate.error;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ActivationErrorFragment fragment;

    OkClickListener(ActivationErrorFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onRetry();
    }

}
