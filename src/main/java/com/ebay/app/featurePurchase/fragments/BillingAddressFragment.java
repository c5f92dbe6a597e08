/*
 * Shows a billing address form and hands every decision to a BillingAddressFragmentPresenter; the
 * fragment only binds views, relays user events and exposes getters and setters that the presenter
 * calls back into. onCreateView inflates the layout and runs bindViews. bindViews attaches
 * listeners to the two country radios, the first address line and the province spinner, styles the
 * save checkbox, and then creates and initialises the presenter. Those listeners and the toolbar
 * save button route into the presenter. The presenter reads the fields, sets errors, hints,
 * filters and province options, and can close the screen through navigateBack.
 */
package com.ebay.app.featurePurchase.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.widgets.MaterialEditText;
import com.drarotor.android.beta.R;

public class BillingAddressFragment extends BaseFragment {

	/**
	 * Package-private so the listener classes in this package can reach it. It is assigned in
	 * bindViews, so it stays null until onCreateView has run.
	 */
	BillingAddressFragmentPresenter presenter;

	private RadioButton canadaRadio;

	private RadioButton usRadio;

	private MaterialEditText addressLine1;

	private MaterialEditText addressLine2;

	private MaterialEditText postalCode;

	private MaterialEditText city;

	private Spinner provinceSpinner;

	private CheckBox saveCheckbox;

	@Override
	public String getActionBarTitle() {
		return getString(R.string.BillingAddress);
	}

	/**
	 * Only invoked because onCreateView calls setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.action_bar_promote_save, menu);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.billing_address_layout, container, false);
		bindViews(rootView);
		setHasOptionsMenu(true);
		// ADJUST_PAN pans the window to keep the focused field above the keyboard instead of
		// resizing the layout. The mode is set on the host activity's window, not on this fragment
		// alone.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the save item is handled here; any other item falls through to the base class.
		int id = item.getItemId();
		if (id == R.id.promote_toolbar_save_button) {
			presenter.save();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns null instead of throwing when the views are not bound yet or the field has no text
	 * object, so callers must handle null as well as an empty string.
	 */
	public String getAddressLine1() {
		if (addressLine1 == null || addressLine1.getText() == null) {
			return null;
		}

		return addressLine1.getText().toString();
	}

	public void setAddressLine1Error(String error) {
		addressLine1.setError(error);
	}

	/**
	 * Same null contract as getAddressLine1.
	 */
	public String getAddressLine2() {
		if (addressLine2 == null || addressLine2.getText() == null) {
			return null;
		}

		return addressLine2.getText().toString();
	}

	/**
	 * Same null contract as getAddressLine1.
	 */
	public String getCity() {
		if (city == null || city.getText() == null) {
			return null;
		}

		return city.getText().toString();
	}

	public void clearCity() {
		city.setText("");
	}

	public void setCityError(String error) {
		city.setError(error);
	}

	public void selectCanada() {
		canadaRadio.setChecked(true);
	}

	/**
	 * Same null contract as getAddressLine1.
	 */
	public String getPostalCode() {
		if (postalCode == null || postalCode.getText() == null) {
			return null;
		}

		return postalCode.getText().toString();
	}

	public void clearPostalCode() {
		postalCode.setText("");
	}

	public void setPostalCodeError(String error) {
		postalCode.setError(error);
	}

	public void navigateBack() {
		getActivity().onBackPressed();
	}

	public boolean isSaveChecked() {
		return saveCheckbox.isChecked();
	}

	public void setSaveChecked(boolean checked) {
		saveCheckbox.setChecked(checked);
	}

	private void bindViews(View rootView) {
		canadaRadio = (RadioButton) rootView.findViewById(R.id.canadaRadio);
		canadaRadio.setOnCheckedChangeListener(new ExpiryCheckedListener(this));

		usRadio = (RadioButton) rootView.findViewById(R.id.usRadio);
		usRadio.setOnCheckedChangeListener(new SecurityCodeCheckedListener(this));

		addressLine1 = (MaterialEditText) rootView.findViewById(R.id.addressLine1);
		addressLine1.setOnFocusChangeListener(new CardNumberFocusListener(this));

		addressLine2 = (MaterialEditText) rootView.findViewById(R.id.addressLine2);

		postalCode = (MaterialEditText) rootView.findViewById(R.id.postalCode);

		city = (MaterialEditText) rootView.findViewById(R.id.city);

		provinceSpinner = (Spinner) rootView.findViewById(R.id.provinceSpinner);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));

		saveCheckbox = (CheckBox) rootView.findViewById(R.id.saveBillingAddressCheckbox);

		// mutate() gives this checkbox its own drawable state, so the tint applied below does not
		// change other views that share the same drawable. When the checkbox has no button
		// drawable, a checkbox icon is loaded instead.
		Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(saveCheckbox);
		if (buttonDrawable != null) {
			buttonDrawable.mutate();
		} else {
			buttonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_24dp).mutate();
		}
		saveCheckbox.setButtonDrawable(buttonDrawable);

		CompoundButtonCompat.setButtonTintList(saveCheckbox, ContextCompat.getColorStateList(getContext(), R.color.accent_primary_control_selector));

		// Created last, after every view field is assigned, so presenter calls back into the
		// setters above find their views.
		presenter = new BillingAddressFragmentPresenter(this, mContext);
		presenter.initialize();
	}

	/**
	 * Takes a string resource id, not text.
	 */
	public void setPostalCodeHint(@StringRes int hintId) {
		postalCode.setHint(hintId);
	}

	/**
	 * Rebuilds the spinner adapter from a string-array resource on each call, with one layout for
	 * the closed item and another for dropdown rows. Replacing the adapter replaces any earlier
	 * options.
	 */
	public void setProvinceOptions(@ArrayRes int options) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, options, R.layout.view_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		provinceSpinner.setAdapter(adapter);
	}

	/**
	 * Replaces the postal code field's whole filter array, so every filter that should apply must
	 * be passed in one call.
	 */
	public void setPostalCodeFilters(InputFilter[] inputFilters) {
		postalCode.setFilters(inputFilters);
	}
}
