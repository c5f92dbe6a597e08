/*
 * Parses user-entered price text that may use either a comma or a point as the decimal separator,
 * then tests it against limits from PayPalConfig or against zero. Parsing failures are swallowed
 * and make each check return false, except that empty text counts as zero.
 */
package com.ebay.app.price;

import com.ebay.app.common.utils.NumberUtils;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;

public class PriceComparator {

    public boolean isAtLeastThreshold(CharSequence price) {
        boolean priceIsMoreThanThreshold = false;

        try {
            String priceAsString = price.toString();
            float priceAsFloat = parsePrice(priceAsString);

            if (priceAsFloat >= PayPalConfig.defaultLimit) {
                priceIsMoreThanThreshold = true;
            }
        } catch (NumberFormatException ignored) {
        }

        return priceIsMoreThanThreshold;
    }

    public boolean isBelowThreshold(CharSequence price) {
        boolean priceIsLessThanThreshold = false;

        try {
            String priceAsString = price.toString();
            float priceAsFloat = parsePrice(priceAsString);

            if (priceAsFloat < PayPalConfig.decimalPlaces) {
                priceIsLessThanThreshold = true;
            }
        } catch (NumberFormatException ignored) {
        }

        return priceIsLessThanThreshold;
    }

    /**
     * Checks for zero price strings; an empty price counts as zero.
     */
    public boolean isZero(CharSequence price) {
        if (price.toString().isEmpty()) {
            return true;
        }

        boolean priceIsZero = false;

        try {
            String priceAsString = price.toString();

            float priceAsFloat = parsePrice(priceAsString);

            if (priceAsFloat == 0.00f) {
                priceIsZero = true;
            }

        } catch (NumberFormatException ignored) {
        }

        return priceIsZero;
    }

    private float parsePrice(String priceString) {
        // A ',' or '.' among the last three characters marks the decimal part
        int decimalIndex = 0;
        // Only the last three characters are scanned, and a later match overwrites an earlier one,
        // so the separator farthest from the end wins. "12,50" gives decimalIndex 2, while "1.234"
        // has no separator in range and is read as a whole number.
        for (int i = 1; i <= Math.min(3, priceString.length()); i++) {

            Character thisCharacter = priceString.charAt(priceString.length() - i);

            if (thisCharacter.equals(',') || thisCharacter.equals('.')) {
                decimalIndex = i - 1;
            }

        }
        String onlyDigits = NumberUtils.stripNonDigits(priceString);

        // The digits string is split decimalIndex characters from its end and rejoined with a
        // point, so stripped digits 1250 with index 2 become 12.50 for Float.parseFloat.
        if (decimalIndex > 0) {
            final String integerPart = onlyDigits.substring(0, onlyDigits.length() - decimalIndex);
            final String decimalPart = onlyDigits.substring(onlyDigits.length() - decimalIndex);
            onlyDigits = integerPart + "." + decimalPart;
        }

        return Float.parseFloat(onlyDigits);
    }
}
