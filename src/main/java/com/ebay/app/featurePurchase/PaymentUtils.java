/*
 * Static helpers for a card payment form that normalize and check card numbers, security codes and
 * MM/YYYY expiry dates. Card number checks remove spaces and dashes and then delegate to the
 * CreditCardPaymentMethod held in the display info. Expiry checks split the text on a slash or a
 * dash and compare it with the current month taken from Calendar.
 */
package com.ebay.app.featurePurchase;

import android.text.TextUtils;

import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;

import java.util.Calendar;

public class PaymentUtils {

   public static String getCardNumberDisplayString2(String cardNumber, PaymentMethodDisplayInfo payment) {

       if (cardNumber == null || payment == null || payment.mPaymentMethod == null) {
           return  null;
       }

       // Spaces and dashes are removed before the payment method sees the number; for example,
       // 1234 5678-9012 3456 becomes 1234567890123456.
       String s = cardNumber.replaceAll(" ", "").replaceAll("-", "");
       // The cast requires the payment method to be a CreditCardPaymentMethod; any other type
       // throws ClassCastException.
       return ((CreditCardPaymentMethod)payment.mPaymentMethod).getCardNumberDisplayString(s);
   }

    public static boolean isCardNumberValid(String cardNumber, PaymentMethodDisplayInfo payment) {

        if (TextUtils.isEmpty(cardNumber) || payment == null || payment.mPaymentMethod == null) {
            return false;
        }

        String s = cardNumber.replaceAll(" ", "").replaceAll("-", "");
        return ((CreditCardPaymentMethod)payment.mPaymentMethod).isCardValid(s);

    }

    public static boolean isExpiryFormatValid(String dateString) {

        if (TextUtils.isEmpty(dateString)) {
            return false;
        }

        // The text must split into exactly two parts: a month of one or two characters and a year
        // of exactly four. A two-digit year therefore fails here.
        String[] parts = dateString.split("/|-");
        if (parts.length != 2) {
            return false;
        }

        if (parts[0].length() == 0 || parts[1].length() == 0 ||parts[0].length() > 2 ||parts[1].length() != 4) {
            return false;
        }

        // parseInt throws NumberFormatException when the month part contains non-digits. The range
        // check below accepts values from 0 to 12.
        Integer month = Integer.parseInt(parts[0]);

        if (month < 0 || month > 12) {
            return false;
        }

        // isExpiryDateInPast compares only seven-character input, so the one-digit month form is
        // never reported as past here.
        if (isExpiryDateInPast(dateString)) {
            return false;
        }

        return true;

    }

    /**
     * True for any non-null, non-empty string, including one made only of whitespace.
     */
    public static boolean isNonEmpty(String emailOrName) {
        if (TextUtils.isEmpty(emailOrName)) {
            return false;
        }

        if (emailOrName.length() > 0) {
            return true;
        }

        return false;
    }

    public static String formatExpiryDate(String dateString) {

        if (TextUtils.isEmpty(dateString)) {
            return null;
        }

        // Separators are removed, and a five-character result gets a leading zero, so 3/YYYY and
        // 03-YYYY both become 03/YYYY. If fewer than two characters remain, substring throws.
        String s = dateString.replaceAll("-", "").replaceAll("/", "");

        if (s.length() == 5) {
            s = "0" + s;
        }

        String firstPart = s.substring(0, 2);
        String secondPart = s.substring(2);
        String newString = firstPart + "/" + secondPart;

        return newString;
    }

    public static boolean isExpiryDateInPast(String dateValidString) {
        if (TextUtils.isEmpty(dateValidString)) {
            return false;
        }

        boolean result = false;

        String[] parts = dateValidString.split("/|-");

        // Only seven-character MM/YYYY or MM-YYYY input is compared; anything else returns false.
        if (parts.length == 2 && dateValidString.length() == 7) {

            Integer month = Integer.parseInt(parts[0]);
            Integer year = Integer.parseInt(parts[1]);

            Calendar cal = Calendar.getInstance();

            //calendar months are zero-based...
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int currentYear = cal.get(Calendar.YEAR);

            // A date counts as past if its year is earlier, or if it is in the current year with
            // an earlier month. The current month itself is still valid.
            if ((year == currentYear) && (month < currentMonth)) {
                result = true;
            } else if (year < currentYear) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isSecurityCodeValid(String securityCode, PaymentMethodDisplayInfo payment) {

        if (TextUtils.isEmpty(securityCode)) {
            return false;
        }

        if (payment == null) {
            return false;
        }

        // Only the length is checked, not the characters; the expected length comes from the card
        // payment method.
        if (securityCode.length() != ((CreditCardPaymentMethod)payment.mPaymentMethod).getSecurityCodeLength()) {
            return false;
        }

        return true;
    }
}
