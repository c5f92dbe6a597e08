/*
 * Produces only the value part of an attribute's text, without the label prefix that
 * DisplayLabelFormatter adds, for use as a LabelFormatStrategy. Yes/no style values collapse to
 * either the attribute label or an empty string.
 */
package com.ebay.app.attributes;

import android.text.TextUtils;

import com.ebay.app.attributes.AttributeFormatter.LabelFormatStrategy;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.FormatUtils;

/**
 * Formats an attribute based on its value.
 */
public class ValueLabelFormatter implements LabelFormatStrategy {

    @Override
    public String format(AttributeData.AttributeType type, RawCapiAttribute attribute, String value) {
        switch (type) {
            case BOOLEAN:
                // Truthy values (y, 1 or true in any case) become the attribute label, and
                // everything else becomes empty, so a false flag shows nothing.
                if (value.equalsIgnoreCase("y") || value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true")) {
                    value = attribute.localizedLabel;
                } else {
                    value = "";
                }
                break;
            case ENUM:
                if (attribute.supportedValues == null) {
                    break;
                }
                for (SupportedValue supportedValue : attribute.supportedValues) {
                    if (TextUtils.equals(supportedValue.value, value)) {
                        // An option whose value is y or true reads as the attribute label and one
                        // that is n or false reads as empty, just like a boolean. Other options
                        // show their own label, and no match leaves the value unchanged.
                        if (supportedValue.value.equalsIgnoreCase("y") || supportedValue.value.equalsIgnoreCase("true")) {
                            value = attribute.localizedLabel;
                        } else if (supportedValue.value.equalsIgnoreCase("n") || supportedValue.value.equalsIgnoreCase("false")) {
                            value = "";
                        } else {
                            value = supportedValue.localizedLabel;
                        }
                        break;
                    }
                }
                break;
            case LONG:
            case FLOAT:
            case NUMBER:
            case INTEGER:
            case DECIMAL:
            case SHORT:
                // Numeric values are blanked rather than shown.
                value = "";
                break;
            case RANGE:
                value = FormatUtils.formatRangeString(value);
                break;
        }
        
        // DATE, DATETIME, STRING and any other type not listed reach this point unchanged.
        return value;
        
    }
}
