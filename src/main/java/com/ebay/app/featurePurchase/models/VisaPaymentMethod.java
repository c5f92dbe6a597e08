/*
 * Supplies the Visa rules for card entry: a leading 4 identifies the card, and a valid number is
 * exactly 16 digits starting with 4. Numbers display in groups of four, and the security code has
 * 3 digits.
 */
package com.ebay.app.featurePurchase.models;

import android.annotation.SuppressLint;

import java.util.regex.Pattern;

@SuppressLint("ParcelCreator")
public class VisaPaymentMethod extends CreditCardPaymentMethod {

    /**
     * Anchored at both ends, so spaces or any length other than 16 digits fail; a formatted
     * display string therefore does not match.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^4[0-9]{15}$");
    /**
     * A 16-digit number formatted by getCardNumberDisplayString is 19 characters long, equal to
     * this limit.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 19;
    private static final int SECURITY_CODE_LENGTH = 3;

    @Override
    public boolean cardMatchOnFirstDigit(String mPayByCardNumber) {
        // An empty string returns false; a null argument throws NullPointerException.
        return mPayByCardNumber.startsWith("4");
    }

    @Override
    public String getCardNumberDisplayString(String mPayByCardNumber) {
        StringBuilder displayNumber = new StringBuilder();
        // Strips existing spaces first so an already formatted number is not double-spaced. For
        // example, "4000 1234" becomes "40001234" and then "4000 1234" again.
        String formattedCardNumber = mPayByCardNumber.replace(" ", "");
        // Input longer than 16 digits gets no further separators after index 12.
        for(int i = 0; i < formattedCardNumber.length(); i++){
            // spaces go every 4th character, except for the end
            if(i == 4 || i == 8 || i == 12)
                displayNumber.append(" ");
            displayNumber.append(formattedCardNumber.charAt(i));
        }

        return displayNumber.toString();
    }

    @Override
    public boolean isCardValid(String cardNumber) {
        return NUMBER_PATTERN.matcher(cardNumber).matches();
    }

    @Override
    public String getCardTypeName() {
        return "visa";
    }

    @Override
    public int getMaxCardNumberLength() {
        return CARD_NUMBER_MAX_LENGTH;
    }

    @Override
    public int getSecurityCodeLength() {
        return SECURITY_CODE_LENGTH;
    }

}
