/*
 * Passes each checked-state change of the radio button it listens to, the Canada radio, to the
 * fragment's presenter through onCanadaChecked, forwarding the new state.
 */
package com.ebay.app.featurePurchase.fragments;

import android.widget.CompoundButton;

@SuppressWarnings("SuspiciousMethodCalls")
class ExpiryCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BillingAddressFragment fragment;

	ExpiryCheckedListener(BillingAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		fragment.presenter.onCanadaChecked(checked);
	}

}
