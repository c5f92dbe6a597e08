/*
 * Formats prices and price-filter labels for display. The static helpers build a formatter with
 * the default currency and optionally pass the amount through FormatUtils for grouping and
 * decimals. placeSymbol then puts the currency symbol before or after the amount, depending on the
 * currency's side. The search-metadata checks decide which price filters a search offers, and
 * buildPriceTypes and resolvePriceLabel turn them into the option list and the label for the
 * chosen filter.
 */
package com.ebay.app.common.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.ebay.app.common.models.PriceType;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.search.models.SearchMetaData;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PriceFormatter {
    /**
     * The order of these keys sets the order of the optional entries that follow "ALL" in
     * buildPriceTypes.
     */
    private static String[] priceTypeKeys = {"PRICE_RANGE", "FREE", "SWAP_TRADE"};
    public static final Pattern digitPattern = Pattern.compile("\\d");
    private SupportedCurrency currency;

    /**
     * The supplied currency decides which side of the price the symbol goes.
     */
    protected PriceFormatter(SupportedCurrency supportedCurrency) {
        this.currency = supportedCurrency;
    }

    public PriceFormatter() {
        this(new SupportedCurrency());
    }

    @SuppressLint({"StringFormatMatches"})
    public static String formatAmount(int amount) {
        // Fills the amount format with the default symbol, the formatted amount and the currency
        // code, in that argument order.
        return CoreApplication.getInstance().getString(R.string.AdapterAmountFormat, SupportedCurrency.getDefaultCurrencySymbol(), FormatUtils.formatAmountDefault(String.valueOf(amount)), SupportedCurrency.getDefaultCurrencyCode());
    }

    public static boolean hasPriceTypeSearch(SearchMetaData searchMetaData) {
        // Needs price-type metadata with at least one value that is also flagged searchable; a
        // null anywhere along the way gives false.
        if (searchMetaData == null || searchMetaData.priceTypes == null || searchMetaData.priceTypes.supportedValues.isEmpty() || !searchMetaData.priceTypes.supportsSearch()) {
            return false;
        }
        return true;
    }

    public static boolean supportsPriceRange(SearchMetaData searchMetaData) {
        if (searchMetaData == null || !searchMetaData.isPriceRangeSearchSupported()) {
            return false;
        }
        return true;
    }

    public static boolean supportsPriceFilter(SearchMetaData searchMetaData) {
        return hasPriceTypeSearch(searchMetaData) || supportsPriceRange(searchMetaData);
    }

    public static boolean containsDigit(String str) {
        boolean found = false;
        if (str == null) {
            return false;
        }
        // find searches the whole string, so one digit anywhere, as in "abc1", is enough.
        if (digitPattern.matcher(str).find()) {
            found = true;
        }
        return found;
    }

    public static String formatPriceWithDefaultSymbol(String price) {
        // The only path that calls placeSymbol with spaced set. The price text is used as given,
        // so with a left-side "$" the input "100" becomes "$ 100".
        return new PriceFormatter().placeSymbol(price, SupportedCurrency.getDefaultCurrencySymbol(), "", true);
    }

    public static String formatPriceSpaced(String price, String symbol, String symbolPrefix) {
        // The final true is showDecimals; the symbol is attached without a space.
        return new PriceFormatter().formatPriceValue(price, symbol, symbolPrefix, true);
    }

    public static String formatPriceCompact(String price) {
        // Attaches the symbol to the raw price text, with no number formatting and no space.
        return new PriceFormatter().formatPriceAffixes(price, SupportedCurrency.getDefaultCurrencySymbol(), "");
    }

    public static String formatStringAmount(String price, boolean showDecimals) {
        return new PriceFormatter().formatPriceValue(price, SupportedCurrency.getDefaultCurrencySymbol(), "", showDecimals);
    }

    public static String formatDecimal(BigDecimal bigDecimal) {
        // setScale(2, 4) rounds to two decimal places with BigDecimal's mode 4, ROUND_HALF_UP,
        // e.g. 12.345 becomes 12.35.
        return formatStringAmount(bigDecimal.setScale(2, 4).toString(), true);
    }

    public static String formatDecimalWithSymbol(BigDecimal bigDecimal, String symbol) {
        return formatWithCustomSymbol(bigDecimal.setScale(2, 4).toString(), symbol);
    }

    public static String formatWithCustomSymbol(String price, String symbol) {
        return new PriceFormatter().formatPriceValue(price, symbol, "", true);
    }

    public static String formatPriceLabel(String priceType, int minPrice, int maxPrice, SearchMetaData searchMetaData) {
        return resolvePriceLabel(priceType, minPrice, maxPrice, buildPriceTypes(searchMetaData));
    }

    /**
     * Any type other than PRICE_RANGE returns the value whose key equals priceType, or null when
     * none matches, null priceType included. For PRICE_RANGE, a bound of -1 or below counts as
     * missing. Both bounds give "min - max", only a minimum gives the more-than label, only a
     * maximum gives the less-than label, and neither gives the "any" label. E.g. min 100 with max
     * -1 gives the more-than text followed by the formatted 100.
     */
    public static String resolvePriceLabel(String priceType, int minPrice, int maxPrice, List<PriceType> priceTypes) {
        if (!"PRICE_RANGE".equals(priceType)) {
            for (PriceType type : priceTypes) {
                if (type.getKey().equals(priceType)) {
                    return type.getValue();
                }
            }
            return null;
        } else if (minPrice > -1 && maxPrice > -1) {
            return String.format("%s - %s", formatAmount(minPrice), formatAmount(maxPrice));
        } else if (minPrice > -1 && maxPrice <= -1) {
            return String.format("%s %s", getResources().getString(R.string.more_than), formatAmount(minPrice));
        } else if (minPrice > -1 || maxPrice <= -1) {
            return getResources().getString(R.string.any);
        } else {
            return String.format("%s %s", getResources().getString(R.string.less_than), formatAmount(maxPrice));
        }
    }

    protected String formatPriceValue(String price, String symbol, String symbolPrefix, boolean showDecimals) {
        // FormatUtils formats the number first; the symbol is then attached without a space.
        return placeSymbol(FormatUtils.formatNumberWithAbbrev(price, showDecimals, true), symbol, symbolPrefix, false);
    }

    protected String formatPriceAffixes(String price, String symbol, String symbolPrefix) {
        return placeSymbol(price, symbol, symbolPrefix, false);
    }

    /**
     * A left-side currency gives prefix, symbol, separator, price; otherwise price, separator,
     * prefix, symbol. E.g. "100" with "€" on the right gives "100 €" when spaced and "100€"
     * otherwise.
     */
    private String placeSymbol(String price, String symbol, String symbolPrefix, boolean spaced) {
        String separator;
        if (spaced) {
            separator = " ";
        } else {
            separator = "";
        }
        if (this.currency.showCurrencySymbolOnTheLeft()) {
            return symbolPrefix + symbol + separator + price;
        }
        return price + separator + symbolPrefix + symbol;
    }

    private static Resources getResources() {
        return CoreApplication.getInstance().getResources();
    }

    /**
     * Always starts with an "ALL" entry labelled "any". With searchable price types, each key the
     * metadata lists is added with its localized label, in priceTypeKeys order. PRICE_RANGE gets
     * the app's own label when the metadata omits it but range search is supported. Without
     * searchable price types, range support alone adds the PRICE_RANGE entry.
     */
    public static List<PriceType> buildPriceTypes(SearchMetaData searchMetaData) {
        List<PriceType> list = new ArrayList<>();
        list.add(new PriceType("ALL", getResources().getString(R.string.any)));
        if (hasPriceTypeSearch(searchMetaData)) {
            for (String key : priceTypeKeys) {
                SupportedValue forValue = searchMetaData.priceTypes.getForValue(key);
                if (forValue != null) {
                    // The entry's key is the metadata's value rather than the loop key.
                    list.add(new PriceType(forValue.value, forValue.localizedLabel));
                } else if ("PRICE_RANGE".equals(key) && supportsPriceRange(searchMetaData)) {
                    list.add(new PriceType("PRICE_RANGE", getResources().getString(R.string.PriceRange)));
                }
            }
        } else if (supportsPriceRange(searchMetaData)) {
            list.add(new PriceType("PRICE_RANGE", getResources().getString(R.string.PriceRange)));
        }
        return list;
    }
}
