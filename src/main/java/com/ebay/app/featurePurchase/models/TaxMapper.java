/*
 * Converts between XML-bound RawTax records and Tax models in both directions. Type, name and
 * amount are copied directly, and the currency code wrapper is flattened to its value string, or
 * null when absent.
 */
package com.ebay.app.featurePurchase.models;

import com.ebay.app.featurePurchase.models.raw.RawTax;

import java.util.ArrayList;
import java.util.List;

public class TaxMapper {

    public Tax mapRawTaxToTax(RawTax rawTax) {
        // A null rawTax throws NullPointerException; only the currency code wrapper is
        // null-checked.
        return new Tax(rawTax.taxType,
                rawTax.localizedName,
                rawTax.amount,
                rawTax.currencyIsoCode != null ? rawTax.currencyIsoCode.value : null);
    }

    public ArrayList<Tax> mapRawTaxesToTaxes(ArrayList<RawTax> rawTaxes) {
        ArrayList<Tax> taxes = new ArrayList<>();
        // Null or empty input yields a new empty list, never null, so callers can iterate the
        // result directly.
        if (rawTaxes != null && !rawTaxes.isEmpty()) {
            for (RawTax rawTax : rawTaxes) {
                taxes.add(new Tax(rawTax.taxType,
                        rawTax.localizedName,
                        rawTax.amount,
                        (rawTax.currencyIsoCode != null) ? rawTax.currencyIsoCode.value : null));
            }
        }
        return taxes;
    }

    public ArrayList<RawTax> mapTaxesToRawTaxes(List<Tax> taxes) {
        ArrayList<RawTax> rawTaxes = new ArrayList<>();
        if (taxes != null && !taxes.isEmpty()) {
            for (Tax tax : taxes) {
                // Passes the plain currency string straight to the RawTax constructor; null input
                // gives an empty list, as in the reverse mapping.
                rawTaxes.add(new RawTax(tax.getTaxType(),
                        tax.getLocalizedName(),
                        tax.getAmount(),
                        tax.getCurrencyIsoCodeValue()));
            }
        }
        return rawTaxes;
    }

}
