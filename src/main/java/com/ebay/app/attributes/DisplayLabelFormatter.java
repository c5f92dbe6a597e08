/*
 * Builds display text for an attribute value, usually as the attribute's localized label followed
 * by ": " and the value. It serves as a LabelFormatStrategy for AttributeFormatter, and the result
 * depends on the attribute type, with an extra range check for scalar types.
 */
package com.ebay.app.attributes;

import android.text.TextUtils;

import com.ebay.app.attributes.AttributeFormatter.LabelFormatStrategy;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.FormatUtils;

/**
 * Formats an attribute for display.
 */
public class DisplayLabelFormatter implements LabelFormatStrategy {
    private AppConfig config;

    public DisplayLabelFormatter(AppConfig _config) {
        config = _config;
    }

    @Override
    public String format(AttributeData.AttributeType type, RawCapiAttribute attribute, String value) {
        // Types not listed here leave the value unchanged, as does an ENUM whose supported values
        // are null or contain no match.
        switch (type) {
            case ENUM:
                if (attribute.supportedValues == null) {
                    break;
                }
                for (SupportedValue supportedValue : attribute.supportedValues) {
                    if (TextUtils.equals(supportedValue.value, value)) {
                        // Only lowercase "y" and "n" count here: an attribute labelled "Fuel" with
                        // option ("y","Yes") gives "Fuel: Yes", while other options show only
                        // their own label.
                        if (supportedValue.value.equals("y") || supportedValue.value.equals("n")) {
                            value = attribute.localizedLabel + ": " + supportedValue.localizedLabel;
                        } else {
                            value = supportedValue.localizedLabel;
                        }
                        break;
                    }
                }
                break;
            case BOOLEAN:
                // Accepts y, 1 or true in any case and replaces it with the attribute label; any
                // other value, such as "n", is returned as given.
                if (value.equalsIgnoreCase("y") || value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true")) {
                    value = attribute.localizedLabel;
                }
                break;
            case RANGE:
                value = attribute.localizedLabel + ": " + FormatUtils.formatRangeString(value);
                break;
            case DATE:
            case DATETIME:
            case STRING:
            case NUMBER:
            case INTEGER:
            case DECIMAL:
            case FLOAT:
            case LONG:
            case SHORT:
                StringBuilder bldr = new StringBuilder();
                bldr.append(attribute.localizedLabel);
                bldr.append(": ");
                // A scalar value is shown as a formatted range when subType equals "RANGE" exactly
                // or searchStyle matches it in any case; otherwise the raw value follows the
                // label.
                if (AttributeData.AttributeType.RANGE.name().equals(attribute.subType)
                        || AttributeData.AttributeType.RANGE.name().equalsIgnoreCase(attribute.searchStyle)) {
                    bldr.append(FormatUtils.formatRangeString(value));
                    value = bldr.toString();
                } else {
                    bldr.append(value);
                    value = bldr.toString();
                }
                break;
        }
        return value;
    }
}
