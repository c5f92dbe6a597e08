/*
 * Relays focus changes of the view it is attached to, the first address line, to the fragment's
 * presenter as onAddressFocusChanged(hasFocus).
 */
package com.ebay.app.featurePurchase.fragments;

import android.view.View;

@SuppressWarnings("SuspiciousMethodCalls")
class CardNumberFocusListener implements View.OnFocusChangeListener {

	final BillingAddressFragment fragment;

	CardNumberFocusListener(BillingAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		fragment.presenter.onAddressFocusChanged(hasFocus);
	}

}
