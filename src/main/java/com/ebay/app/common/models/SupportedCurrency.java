package com.ebay.app.common.models;

import com.ebay.app.common.config.AppConfig;

import java.util.Currency;
import java.util.Locale;

/**
 * The site's currency (from the app configuration) and the symbols of other currencies.
 */
public class SupportedCurrency {

    public static String getDefaultCurrencyCode() {
        return AppConfig.getInstance().getCurrencyIso();
    }

    public static String getDefaultCurrencySymbol() {
        return AppConfig.getInstance().getCurrencySymbol();
    }

    /**
     * The site's own currency gives the configured symbol; another valid code gives its symbol in
     * the site's locale; an unknown code is returned as it is.
     */
    public static String convertCurrencyCodeToSymbol(String currencyCode) {
        if (currencyCode == null || currencyCode.equals(getDefaultCurrencyCode())) {
            return getDefaultCurrencySymbol();
        }
        try {
            return Currency.getInstance(currencyCode).getSymbol(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    /**
     * Whether the symbol goes before the amount, as the default locale writes prices.
     */
    public boolean showCurrencySymbolOnTheLeft() {
        String formatted = java.text.NumberFormat.getCurrencyInstance(Locale.getDefault()).format(1);
        return !Character.isDigit(formatted.charAt(0));
    }
}
