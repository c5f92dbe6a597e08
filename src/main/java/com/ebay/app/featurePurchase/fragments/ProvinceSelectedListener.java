/*
 * Passes the adapter position of each province spinner selection to the fragment's presenter
 * through selectProvince. A cleared selection triggers no action.
 */
package com.ebay.app.featurePurchase.fragments;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("SuspiciousMethodCalls")
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

	final BillingAddressFragment fragment;

	ProvinceSelectedListener(BillingAddressFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		fragment.presenter.selectProvince(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
