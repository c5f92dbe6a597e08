/*
 * Drives an add-credit-card form through the AddCreditCardView interface: it detects the card type
 * from the number, shows the matching logo, validates and reformats fields as they lose focus, and
 * finally assembles a CreditCardPaymentMethod. The card type lives in selectedInfo, which
 * validateCardNumber sets from the first configured display info whose card matches the number's
 * first digit. Security code checks, number formatting and buildPaymentMethod all read
 * selectedInfo, so card number validation has to run before them. applyInitialState sets up
 * save-card visibility, lock colour and input filters. The focus handlers run per field, and
 * validateAndBuild runs every check with force on and stores the result in selectedMethod.
 */
package com.ebay.app.featurePurchase.fragments;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DateKeyListener;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.logging.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.featurePurchase.PaymentMethodManager;
import com.ebay.app.featurePurchase.PaymentUtils;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.ebay.app.featurePurchase.views.AddCreditCardView;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Presenter class for credit card form. 
 */
public class CreditCardFormPresenter {
    
    private final AppConfig config;
    
    /**
     * Payment methods offered to this form; a configured card type counts only when its API name
     * matches one of these names.
     */
    private final List<PaymentMethod> paymentMethods;
    
    private final AddCreditCardView view;
    
    private final CoreApplication resources;

    /**
     * Result of the last valid validateAndBuild; it can be null when the detected card type has no
     * matching payment method.
     */
    protected PaymentMethod selectedMethod;

    /**
     * Display info of the card type detected from the number, or null when none matched or the
     * field was cleared without a forced check.
     */
    private PaymentMethodDisplayInfo selectedInfo;
    
    public CreditCardFormPresenter(AddCreditCardView view, List<PaymentMethod> paymentMethods, CoreApplication resources, AppConfig config) {
        this.view = view;
        this.paymentMethods = paymentMethods;
        this.resources = resources;
        this.config = config;
    }

    /**
     * Formats the dynamic card number error listing the accepted card types.
     * @return A non-{@code null} dynamic card number error message.
     */
    @NonNull
    private String buildCardNumberError() {
        List<String> displayStrings = new ArrayList<>();
        for (PaymentMethodDisplayInfo displayInfo: getApplicableDisplayInfos()) {
            displayStrings.add(resources.getString(displayInfo.mDisplayStringResource));
        }
        // Expects at least one applicable type, since the last one is appended separately. With
        // accepted types A, B and C, cardNames is [A, B] and the text reads "A, B or C" using the
        // localized comma and "or" strings. The singular format is picked only when cardNames
        // holds one entry, that is when two types are accepted.
        String[] cardNames = Arrays.copyOf(displayStrings.toArray(new String[displayStrings.size()]), displayStrings.size() - 1);
        String cardNamesString = TextUtils.join(resources.getString(R.string.Comma) + " ", cardNames) + " " + resources.getString(R.string.Or) + " " + displayStrings.get(displayStrings.size() - 1);
        String errorFormat = (cardNames.length == 1 ? resources.getString(R.string.CreditCardDialogCardNumberDynamicErrorSingular) : resources.getString(R.string.CreditCardDialogCardNumberDynamicErrorPlural));
        return String.format(errorFormat, cardNamesString);
    }

    /**
     * Builds a credit card payment method.
     * @return The credit card payment method corresponding to the presenter selection. Can be {@code null} (e.g. if the credit card type is unknown).
     */
    @Nullable
    private PaymentMethod buildPaymentMethod() {
        // Needs selectedInfo from an earlier validateCardNumber; without it this returns null.
        PaymentMethod paymentMethod = findSelectedPaymentMethod();
        if (paymentMethod == null) {
            // Unknown credit card type
            return null;
        }
        
        String cardHoldersName = view.getCardHoldersName();
        String cardNumber = PaymentUtils.getCardNumberDisplayString2(view.getCardNumber(), selectedInfo);
        String expirationDate = PaymentUtils.formatExpiryDate(view.getExpirationDate());
        String securityCode = view.getSecurityCode();

        // Fills and returns the CreditCardPaymentMethod instance held by selectedInfo rather than
        // a new object, so these values remain on that instance after the call.
        CreditCardPaymentMethod method = (CreditCardPaymentMethod) selectedInfo.mPaymentMethod;
        method.setPaymentMethod(paymentMethod);
        method.setCardInfo(cardHoldersName, cardNumber, expirationDate, securityCode);
        method.setSaveCard(view.isSaveCardChecked());
        
        return method;
    }

    /**
     * Keeps config order, which decides which card wins in validateCardNumber when several match
     * the first digit. Entries without an API name, or whose name matches no offered method in a
     * case-sensitive comparison, are dropped, and each entry is added at most once.
     */
    private List<PaymentMethodDisplayInfo> getApplicableDisplayInfos() {
        List<PaymentMethodDisplayInfo> displayInfos = new ArrayList<>();
        for (PaymentMethodDisplayInfo displayInfo : config.getPaymentMethods()) {
            // PayPal cards cannot be added.
            if (!PaymentMethodManager.getInstance().isPayPal(displayInfo.mPaymentMethod)) {
                String displayApiName = displayInfo.mApiString;
                if (displayApiName != null) {
                    for (PaymentMethod paymentMethod: paymentMethods) {
                        if (displayApiName.equals(paymentMethod.getName())) {
                            displayInfos.add(displayInfo);
                            break;
                        }
                    }
                }
            }
        }
        return displayInfos;
    }

    /**
     * Only runs for non-empty text. A valid format clears the error; otherwise the expired text is
     * shown when isExpiryDateInPast reports true, and the format hint is shown in any other case.
     */
    private void validateExpirationDate() {
        String expDate = view.getExpirationDate();
        if (!TextUtils.isEmpty(expDate)) {
            if (PaymentUtils.isExpiryFormatValid(expDate)) {
                view.setErrorOnExpirationDate(null);
            } else if (PaymentUtils.isExpiryDateInPast(expDate)) {
                view.setErrorOnExpirationDate(resources.getString(R.string.Expired));
            } else {
                view.setErrorOnExpirationDate(resources.getString(R.string.ExpirationDateHint));
            }
        }
    }

    /**
     * With a detected card, the label is refreshed first, and an error is shown only for a
     * non-empty code that fails isSecurityCodeValid. The error is the four-digit hint when the
     * code length is 4 and the three-digit hint for any other length. Without a card, the error is
     * cleared and the label is reset to plain text.
     */
    private void validateSecurityCode() {
        String securityCode = view.getSecurityCode();
        final String hint;
        if (selectedInfo != null) {
            CreditCardPaymentMethod method = (CreditCardPaymentMethod) selectedInfo.mPaymentMethod;
            updateSecurityCodeLabel(method);
            if (!TextUtils.isEmpty(securityCode)) {
                if (PaymentUtils.isSecurityCodeValid(securityCode, selectedInfo)) {
                    view.setErrorOnSecurityCode(null);
                } else {
                    if (method.getSecurityCodeLength() == 4) {
                        hint = resources.getString(R.string.SecurityCodeHintFourDigits);
                    } else {
                        hint = resources.getString(R.string.SecurityCodeHintThreeDigits);
                    }
                    view.setErrorOnSecurityCode(hint);
                }
            }
        } else {
            view.setErrorOnSecurityCode(null);
            updateSecurityCodeLabel(null);
        }
    }

    /**
     * Matches selectedInfo's API name against the offered methods without regard to case and
     * returns the first match. It returns null when no card is selected or none matches.
     */
    @Nullable
    protected PaymentMethod findSelectedPaymentMethod() {
        if (selectedInfo == null) {
            return null;
        }
        
        for (PaymentMethod method: paymentMethods) {
            if (method.getName().equalsIgnoreCase(selectedInfo.mApiString)) {
                return method;
            }
        }
        
        return null;
    }
    

    /**
     * Runs every check with force set, so empty required fields get errors. Only a fully valid
     * form builds and stores selectedMethod. Otherwise, if the number itself is invalid for the
     * detected card, its error is replaced by the generic invalid text.
     */
    public boolean validateAndBuild() {
        boolean valid = validateCardNumber(true);
        
        if (valid) {
            selectedMethod =  buildPaymentMethod();
        } else if (!PaymentUtils.isCardNumberValid(view.getCardNumber(), selectedInfo)) {
            view.setErrorOnCardNumber(resources.getString(R.string.Invalid));
        }
        
        return valid;
    }

    /**
     * Validates only after focus has left a non-empty field, so errors do not appear mid-typing.
     */
    public void validateSecurityCodeOnFocus(boolean hasFocus) {
        String securityCode = view.getSecurityCode();
        
        // If field is empty or has focus, don't do anything
        if (TextUtils.isEmpty(securityCode) || hasFocus) {
            return;
        }

        validateSecurityCode();
    }

    protected void setLockIconColor() {
        view.setLockIconColorFilter(ContextCompat.getColor(resources, R.color.accentPrimary));
    }

    /**
     * eulaCode decides whether the save-card option is shown and enabled. When shown, it starts
     * checked according to featureSet; when hidden, it is forced unchecked, so buildPaymentMethod
     * reads it as unchecked.
     */
    protected void updateSaveCardVisibility() {
        if (config.eulaCode()) {
            view.showSaveCardOption();
            view.setSaveCardEnabled(true);
            view.setSaveCardContainerVisibility(View.VISIBLE);
            view.setSaveCardChecked(config.featureSet());
        } else {
            view.hideSaveCardOption();
            view.setSaveCardEnabled(false);
            view.setSaveCardContainerVisibility(View.GONE);
            view.setSaveCardChecked(false);
        }
    }

    public void setSecurityCodeFilters() {
        // Caps the code at four characters, the longest length the label and error logic handle.
        view.setFiltersOnSecurityCode(new InputFilter[] { new InputFilter.LengthFilter(4) });
    }

    /**
     * Sets up the starting form state; the filters installed here keep the expiry and code fields
     * within the shapes the focus handlers expect.
     */
    public void applyInitialState() {
        updateSaveCardVisibility();
        setLockIconColor();
        setExpirationDateFilters();
        setSecurityCodeFilters();
    }

    protected boolean validateCardNumber(boolean force) {
        String cardNumber = view.getCardNumber();
        boolean cardNumberHasText = !StringUtils.isBlank(cardNumber);
        
        // When force is false and the number is blank, the else branch resets the card state
        // without showing an error, which is how clearing the field behaves.
        if (cardNumberHasText || force) {
            // Go through the card list to populate selectedInfo if possible
            boolean matchingCard = false;
            // The security code is revalidated right away because its label and valid length
            // depend on the detected card type.
            for (PaymentMethodDisplayInfo displayInfo : getApplicableDisplayInfos()) {
                if (((CreditCardPaymentMethod) displayInfo.mPaymentMethod).cardMatchOnFirstDigit(cardNumber)) {
                    // Change the image to the matching card logo
                    selectedInfo = displayInfo;
                    setCardPreview(displayInfo, true);
                    validateSecurityCode();
                    matchingCard = true;
                    break;
                }
            }

            if (!matchingCard) {
                if (cardNumberHasText) {
                    // The number matches none of the accepted cards
                    view.setErrorOnCardNumber(buildCardNumberError());
                } else {
                    // The field is empty and is required
                    view.setErrorOnCardNumber(resources.getString(R.string.Required));
                }

                // Card number isn't valid so unset the previous value
                selectedInfo = null;

                // Clear the card preview icon
                setCardPreview(null, false);

                return false;
            }
        } else {
            selectedInfo = null;
            validateSecurityCode();
            setCardPreview(null, false);
        }

        String cardHoldersName = view.getCardHoldersName();
        boolean cardHolderNameHasText = !StringUtils.isBlank(cardHoldersName);
        
        // Validate the name if it has text, or if force is true
        if (cardHolderNameHasText || force) {
            if (PaymentUtils.isNonEmpty(cardHoldersName)) {
                view.setErrorOnCardHoldersName(null);
            } else {
                // The field is empty and is required
                view.setErrorOnCardHoldersName(resources.getString(R.string.Required));
            }
        }
        
        // The result is recomputed from the current field values, not from errors already shown.
        // With a matched card, an invalid expiry or security code still makes it false without
        // setting their errors here.
        return PaymentUtils.isNonEmpty(view.getCardHoldersName()) && PaymentUtils.isCardNumberValid(view.getCardNumber(), selectedInfo) && PaymentUtils.isExpiryFormatValid(view.getExpirationDate()) && PaymentUtils.isSecurityCodeValid(view.getSecurityCode(), selectedInfo);
    }

    /**
     * On focus loss with text, a valid number is rewritten in the card type's display form and an
     * invalid one is marked; the security code label is then refreshed.
     */
    public void formatCardNumber(boolean hasFocus) {
        String cardNumber = view.getCardNumber();

        // If field is empty or has focus, don't do anything
        if (TextUtils.isEmpty(cardNumber) || hasFocus) {
            return;
        }

        if (PaymentUtils.isCardNumberValid(view.getCardNumber(), selectedInfo)) {
            view.setCardNumberText(PaymentUtils.getCardNumberDisplayString2(cardNumber, selectedInfo));
        } else {
            view.setErrorOnCardNumber(resources.getString(R.string.Invalid));
        }

        validateSecurityCode();
    }

    /**
     * DateKeyListener limits typed characters to date characters, the length filter caps input at
     * seven characters such as "12/2030", and ExpirationDateFilter rejects any edit whose
     * resulting text breaks its pattern.
     */
    public void setExpirationDateFilters() {
        view.setFiltersOnExpirationDate(new InputFilter[]{
                new DateKeyListener(),
                new InputFilter.LengthFilter(7),
                new ExpirationDateFilter()
        });
    }

    public void formatExpirationDate(boolean hasFocus) {
        String expDate = view.getExpirationDate();

        // Only format and validate when the field has text and no focus
        if (!TextUtils.isEmpty(expDate) && !hasFocus) {
            // Depending on patterns validate and/or format expiration date
            if (expDate.matches("^.*(/|-).*$")) {
                String month = "";
                String year = "";
                StringBuilder buffer = new StringBuilder();
                String[] expired = expDate.split("/|-");
                if (expired.length == 2) {
                    if (expired[0].length() == 1) {
                        int num = Integer.parseInt(expired[0]);
                        if (num > 0 && num < 10) {
                            month = "0" + expired[0];
                        }
                    }
                    if (expired[1].length() == 2) {
                        year = "20" + expired[1];
                    }
                    buffer.append(TextUtils.isEmpty(month) ? expired[0] : month).append("/").append(TextUtils.isEmpty(year) ? expired[1] : year);
                }
                view.setExpirationDate(TextUtils.isEmpty(buffer) ? expDate : buffer.toString());
            } else if (expDate.matches("^(0[1-9]|1[0-2])(\\d{2})$")) {
                String year = expDate.substring(expDate.length() - 2, expDate.length());
                String month = expDate.substring(0, 2);
                StringBuilder buffer = new StringBuilder();
                buffer.append(month).append("/").append("20").append(year);
                view.setExpirationDate(buffer.toString());
            } else if (expDate.matches("^(0[1-9]|1[0-2])(\\d{4})$")) {
                String year = expDate.substring(expDate.length() - 4, expDate.length());
                String month = expDate.substring(0, 2);
                StringBuilder buffer = new StringBuilder();
                buffer.append(month).append("/").append(year);
                view.setExpirationDate(buffer.toString());
            }

            validateExpirationDate();
        }

        // Runs even while the field has focus, so text that already has a valid format is
        // normalised by formatExpiryDate on every focus change.
        String existingExpiryText = view.getExpirationDate();
        if (PaymentUtils.isExpiryFormatValid(existingExpiryText)) {
            String formatted = PaymentUtils.formatExpiryDate(existingExpiryText);
            view.setExpirationDate(formatted);
        }
    }

    /**
     * Updates the security code label, and its hint, depending on the selected credit card payment method.
     *
     * @param paymentMethod A credit card payment method, can be {@code null} if no payment method is selected.
     */
    private void updateSecurityCodeLabel(@Nullable CreditCardPaymentMethod paymentMethod) {
        // Code lengths other than 3 or 4 keep the plain label, and the same text becomes both the
        // floating label and the hint.
        String hint, label = resources.getString(R.string.SecurityCode);
        //Check standard payment method for 3/4 digits security number
        if (paymentMethod != null) {
            final int codeLength = paymentMethod.getSecurityCodeLength();
            if (codeLength == 4) {
                hint = resources.getString(R.string.SecurityCodeHintFourDigits);
                label = resources.getString(R.string.SecurityCodeWithDigits, hint);
            } else if (codeLength == 3) {
                hint = resources.getString(R.string.SecurityCodeHintThreeDigits);
                label = resources.getString(R.string.SecurityCodeWithDigits, hint);
            }
        }

        view.setFloatingLabelOnSecurityCode(label);
        view.setHintOnSecurityCode(label);
    }

    /**
     * When visible is true, displayInfo must be non-null, since its drawable resource is read.
     */
    private void setCardPreview(@Nullable PaymentMethodDisplayInfo displayInfo, boolean visible) {
        if (visible) {
            view.setCardPreviewVisibility(View.VISIBLE);
            view.setCardPreviewResource(displayInfo.mCardDrawableResource);
        } else {
            view.setCardPreviewVisibility(View.GONE);
            view.setCardPreviewDrawable(null);
        }
    }

    /**
     * Custom input filter for expiration date auto-formatting.
     */
    protected class ExpirationDateFilter implements InputFilter {
        
        /**
         * Accepts one or two digits optionally followed by a dash or slash and up to four digits,
         * or up to six digits with no separator. For example, "12/2030" and "122030" pass and
         * "123/4" fails. The empty string matches the second branch, so the field can be fully
         * cleared.
         */
        private Pattern pattern = Pattern.compile("[0-9]{1,2}+(([-/][0-9]{0,4})?)|[0-9]{0,6}");

        public ExpirationDateFilter() {}
        
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Reconstruct the text as it would be after this edit
            // and reject the edit if that text doesn't match the pattern.
            String destString = dest.toString();
            String prefix = destString.substring(0, dstart);
            CharSequence insertedChars = source.subSequence(start, end);
            String suffix = destString.substring(dend);
            
            String expiryString = prefix + insertedChars + suffix;
            // Returning an empty string discards the edit and leaves the field as it was;
            // returning null accepts the source unchanged.
            if (!pattern.matcher(expiryString).matches()) {
                return "";
            }

            return null; 

        }
        
    }

}
