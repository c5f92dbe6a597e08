/*
 * Collects a billing address from the form behind BillingAddressFragment, checks it against the
 * chosen country's postal format, and hands it on. The chosen country drives the province list,
 * the postal hint, the length filter and validation; switching country reloads the provinces,
 * picks the first one and clears postal code and city. On save, valid input becomes a
 * BillingAddress that is stored on the user account when the save box is ticked, posted as a
 * sticky BillingAddressEvent, and the screen navigates back. initialize() sets the starting state:
 * save ticked, Canada chosen, filter applied.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ebay.app.featurePurchase.events.BillingAddressEvent;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;
import com.drarotor.android.beta.R;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingAddressFragmentPresenter {

    protected enum SelectedCountry { CA, US }

    private BillingAddressFragment view;
    private Context context;
    /**
     * Province code taken from the current country's code array by selectProvince; keeps its last
     * value when a position is out of range.
     */
    private String selectedProvince;
    /**
     * Null until a country is chosen; getSelectedCountryCode then reports CA.
     */
    private SelectedCountry selectedCountry;
    private BillingAddress billingAddress;

    public BillingAddressFragmentPresenter(BillingAddressFragment billingAddressFragment, Context context) {
        this.view = billingAddressFragment;
        this.context = context;
    }

    /**
     * Called on a country switch so a postal code or city typed for the other country is not
     * carried over.
     */
    private void refreshFields() {
        view.clearPostalCode();
        view.clearCity();
    }

    private BillingAddress buildBillingAddress() {
        String addressLine1 = view.getAddressLine1();
        String addressLine2 = view.getAddressLine2();
        String postalCode = view.getPostalCode();
        String city = view.getCity();
        // The province comes from the presenter's selection, not from a view field.
        String province = selectedProvince;
        String countryCode = getSelectedCountryCode();

        return new BillingAddress(addressLine1, addressLine2, city, province, postalCode, countryCode);
    }

    /**
     * Requires selectedCountry to be set. Selecting position 0 right after loading the options
     * keeps selectedProvince in step with the new list; without it the previous country's code
     * would remain.
     */
    private void updateProvinceList() {
        switch (selectedCountry) {
            case CA:
                view.setProvinceOptions(R.array.canada_province_codes);
                break;

            case US:
                view.setProvinceOptions(R.array.us_province_codes);
                break;
        }

        selectProvince(0);
    }

    protected String getSelectedCountryCode() {
        if (selectedCountry != null) {
            return selectedCountry.name();
        } else {
            return SelectedCountry.CA.name();
        }
    }

    public void save() {
        // Nothing is built, stored or posted while any field fails; validateInput has already
        // shown the errors.
        if (validateInput()) {
            billingAddress = buildBillingAddress();

            if (view.isSaveChecked()) {
                UserAccountManager.getInstance().setBillingAddress(billingAddress);
            }

            // Sticky so that a subscriber registering later, such as the review order fragment on
            // resume, still receives it; that fragment removes it after use.
            EventBus.getDefault().postSticky(new BillingAddressEvent(billingAddress));
            view.navigateBack();
        }
    }

    public void applyInputFilter() {
        InputFilter.LengthFilter filter = null;

        // Lengths fit the formats isValidPostalCode accepts: 7 for "A1B 2C3" with its space, 5 for
        // "12345". With no country chosen no filter is set.
        if (SelectedCountry.CA.equals(selectedCountry)) {
            filter = new InputFilter.LengthFilter(7);
        } else if (SelectedCountry.US.equals(selectedCountry)) {
            filter = new InputFilter.LengthFilter(5);
        }

        if (filter != null) {
            view.setPostalCodeFilters(new InputFilter[] {filter});
        }
    }

    public void selectCanada() {
        selectedCountry = SelectedCountry.CA;
        view.selectCanada();
        updateProvinceList();
    }

    public void enableEditing() {
        view.setSaveChecked(true);
    }

    /**
     * Canada must be chosen before the filter is applied, since applyInputFilter reads
     * selectedCountry.
     */
    public void initialize() {
        enableEditing();
        selectCanada();
        applyInputFilter();
    }

    /**
     * Every field is checked rather than stopping at the first failure, so each bad field shows
     * its own error at once. A non-empty postal code gets the generic invalid message when it
     * fails the country pattern.
     */
    boolean validateInput() {
        boolean result = true;

        String addressLine1 = view.getAddressLine1();
        String postalCode = view.getPostalCode();
        String city = view.getCity();

        if (TextUtils.isEmpty(addressLine1)) {
            view.setAddressLine1Error(context.getString(R.string.AddressEmptyError));
            result = false;
        }

        if (TextUtils.isEmpty(postalCode)) {
            view.setPostalCodeError(context.getString(R.string.PostalCodeEmptyError));
             result = false;
        } else {
            if (!isValidPostalCode(postalCode)) {
                view.setPostalCodeError(context.getString(R.string.Invalid));
                result = false;
            }
        }

        if (TextUtils.isEmpty(city)) {
            view.setCityError(context.getString(R.string.CityEmptyError));
            result = false;
        }

        return result;
    }

    public void onAddressFocusChanged(boolean hasFocus) {
        String addressLine1 = view.getAddressLine1();
        // Only on leaving the field with no text; gaining focus never shows the error.
        if (!hasFocus && !isNotEmpty(addressLine1)) {
            view.setAddressLine1Error(context.getString(R.string.AddressEmptyError));
        }
    }

    public void onUsChecked(boolean isChecked) {
        // Unchecked events are ignored; the country changes only from the box that became checked.
        if (isChecked) {
            selectedCountry = SelectedCountry.US;
            updateProvinceList();
            refreshFields();
            view.setPostalCodeHint(R.string.ZipCode);
        }
    }

    private boolean isValidPostalCode(String postalCode) {
        boolean result = true;

        if (selectedCountry == SelectedCountry.CA) {
            // Letter, digit, letter, one optional whitespace, digit, letter, digit, in either
            // case: "a1b2c3" and "A1B 2C3" pass, "A1B-2C3" fails. With no country chosen any
            // non-empty code passes.
            result = postalCode.matches("[a-zA-Z][0-9][a-zA-Z][\\s]?[0-9][a-zA-Z][0-9]");
        } else if (selectedCountry == SelectedCountry.US) {
            result = postalCode.matches("\\d{5}");
        }

        return result;
    }

    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * position indexes the same code array that updateProvinceList gave the view; negative or too
     * large positions leave selectedProvince unchanged.
     */
    public void selectProvince(int position) {
        List<String> provinceCodes = null;

        switch (selectedCountry) {
            case CA:
                provinceCodes = Arrays.asList(context.getResources().getStringArray(R.array.canada_province_codes));
                break;

            case US:
                provinceCodes = Arrays.asList(context.getResources().getStringArray(R.array.us_province_codes));
                break;
        }

        if (position < provinceCodes.size() && position >= 0) {
            selectedProvince = provinceCodes.get(position);
        }
    }

    public void onCanadaChecked(boolean isChecked) {
        if (isChecked) {
            selectedCountry = SelectedCountry.CA;
            updateProvinceList();
            refreshFields();
            view.setPostalCodeHint(R.string.postal_code_label);
        }
    }
}
