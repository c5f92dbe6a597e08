/*
 * Forwards each checked-state change of the radio button it listens to, the US radio, to the
 * fragment's presenter as onUsChecked, passing the new state.
 */
package com.ebay.app.featurePurchase.fragments;

import android.widget.CompoundButton;

@SuppressWarnings("SuspiciousMethodCalls")
class SecurityCodeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BillingAddressFragment fragment;

    SecurityCodeCheckedListener(BillingAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        fragment.presenter.onUsChecked(checked);
    }

}
