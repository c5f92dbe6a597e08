/*
 * Manages the amount-entry step of a payment invoice. refresh pre-fills the field from the ad's
 * price as a two-decimal amount and sets the currency symbol and the side it sits on.
 * onAmountChanged checks each edit against the price thresholds, toggles the error text and the
 * Next button, and normalises the typed digits. submit writes the entered amount onto the invoice
 * and opens the invoice screen.
 */
package com.ebay.app.p2pPayments.invoice;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.NumberUtils;
import com.ebay.app.p2pPayments.ui.AmountView;
import com.ebay.app.price.PriceComparator;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.drarotor.android.beta.R;

import app.logging.StringUtils;

public class PaymentAmountPresenter {

    private AmountView view;
    private AdSimpleViewModel adViewModel;
    private SupportedCurrency currency;
    private P2pInvoice invoice;
    private CoreApplication resources;
    private String amount;

    public PaymentAmountPresenter(AmountView view, P2pInvoice invoice, String amount) {
        this(view, amount, invoice, CoreApplication.getInstance(), new SupportedCurrency());
    }

    private PaymentAmountPresenter(AmountView view, String amount, P2pInvoice invoice, CoreApplication resources, SupportedCurrency currency) {
        this.view = view;
        this.amount = amount;
        this.invoice = invoice;
        this.resources = resources;
        this.currency = currency;
        adViewModel = this.invoice.getAd();
    }

    /**
     * Falls back to the default symbol when the ad has no price or the price's symbol is blank.
     */
    private String getCurrencySymbol() {
        AdPrice price = adViewModel.getAdPrice();
        if(price == null || StringUtils.isBlank(price.getCurrencySymbol())) {
            return SupportedCurrency.getDefaultCurrencySymbol();
        }
        return price.getCurrencySymbol();
    }

    /**
     * With no price value it returns an empty string, which formatAmount turns into 0.00.
     */
    private String getFormattedPrice() {
        AdPrice price = adViewModel.getAdPrice();
        if(price == null || StringUtils.isBlank(price.getPriceValue())) {
            return "";
        }
        String priceValue = price.getPriceValue();
        // Looks for a separator in up to the last three characters. For example, "25" becomes
        // "2500" and "19.99" stays as it is; formatAmount later strips non-digits and reinserts
        // the point, giving 25.00 and 19.99.
        String decimals = priceValue.substring(priceValue.length() - Math.min(3,priceValue.length()));

        // Whole prices get two zero cents appended
        if(decimals.contains(".") || decimals.contains(",")) {
            return priceValue;
        } else {
            return String.format("%s00", priceValue);
        }
    }

    private void alignCurrencyAmount() {
        if (currency.showCurrencySymbolOnTheLeft()) {
            view.alignCurrencyLeftOfAmount();
        } else {
            view.alignCurrencyRightOfAmount();
        }
    }

    /**
     * Next starts disabled; only validateAgainstLimit enables it, once an amount falls inside the
     * limits.
     */
    public void refresh() {
        view.disableNextButton();
        view.setCurrencySymbol(getCurrencySymbol());
        alignCurrencyAmount();
        view.setAmountText(formatAmount(getFormattedPrice()));
    }

    /**
     * The note keeps the displayed text while the amount keeps digits only, so "12.50" is stored
     * as "1250". P2pInvoicePresenter reads it back by inserting a point before the last two
     * digits.
     */
    public void submit() {
        String amountText = view.getAmountText();
        invoice.setPaymentNote(amountText);
        invoice.setAmount(NumberUtils.stripNonDigits(amountText));
        view.openInvoiceActivity(invoice, amount);
    }

    /**
     * Treats every typed digit as cents: it strips all other characters and inserts a point two
     * places from the right, padding with zeros. For example, "5" gives 0.05 and "123" gives 1.23.
     * A null input returns the zero-amount string.
     */
    private String formatAmount(CharSequence amount) {
        if (amount == null) {
            return this.resources.getString(R.string.zero_amount);
        }

        String inputText = NumberUtils.stripNonDigits(amount.toString());
        int numberOfDigits = inputText.length();

        String formattedNumber;

        if (numberOfDigits == 0) {
            formattedNumber = "0.00";
        }
        else if (numberOfDigits == 1) {
            formattedNumber = String.format("0.0%s", inputText);
        }
        else if (numberOfDigits == 2) {
            formattedNumber = String.format("0.%s", inputText);
        }
        else if (numberOfDigits > 2) {
            formattedNumber = String.format("%s.%s", inputText.substring(0, numberOfDigits - 2), inputText.substring(numberOfDigits - 2));
        }
        else {
            formattedNumber = "";
        }

        return FormatUtils.formatNumberWithAbbrev(formattedNumber, true, false);
    }

    /**
     * An amount at or above the upper threshold shows the over-limit error; one below the lower
     * threshold shows the under-limit error. Both cases disable Next, and a null amount clears the
     * error but keeps Next disabled.
     */
    private void validateAgainstLimit(CharSequence amount) {
        if (amount != null) {
            PriceComparator comparator = new PriceComparator();

            if (comparator.isAtLeastThreshold(amount)) {
                view.showAmountError(resources.getString(R.string.MessageBoxPayPalStatementPriceOverPayPalLimit));
                view.disableNextButton();
            } else if (comparator.isBelowThreshold(amount)){
                // Zero counts as below the threshold but shows no message, only a disabled Next.
                String errorMessage = comparator.isZero(amount) ?
                        "" :
                        resources.getString(R.string.MessageBoxPayPalStatementPriceUnderPayPalLimit);

                view.showAmountError(errorMessage);
                view.disableNextButton();
            } else {
                view.showAmountError("");
                view.enableNextButton();
            }
        } else {
            view.showAmountError("");
            view.disableNextButton();
        }
    }

    public void onAmountChanged(CharSequence amount) {
        validateAgainstLimit(amount);

        String currentValue = formatAmount(amount);
        // The text is written back only when formatting changes it, so a call with already
        // formatted text leaves the field untouched.
        if(!amount.toString().equals(currentValue)) {
            view.setAmountText(currentValue);
        }
    }
}
