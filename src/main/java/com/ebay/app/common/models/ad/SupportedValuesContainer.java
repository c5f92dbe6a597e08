package com.ebay.app.common.models.ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The allowed values for one attribute, plus flags for whether it can be searched on or posted.
 */
@Root(strict = false)
public class SupportedValuesContainer {

    @ElementList(empty = false, entry = "supported-value", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public List<SupportedValue> supportedValues = new ArrayList<>();

    /**
     * Stays "unsupported" when the XML omits the attribute, which makes supportsSearch false.
     * write and supportsPost behave the same way.
     */
    @Attribute(name = "search-param", required = false)
    public String searchParam = "unsupported";

    @Attribute(name = "write", required = false)
    public String write = "unsupported";

    /**
     * Get the SupportedValue if it exists
     *
     * @param value the value to look for (case insensitive)
     * @return the found SupportedValue, null otherwise
     */
    public SupportedValue getForValue(String value) {
        Iterator<SupportedValue> iter = supportedValues.iterator();

        while (iter.hasNext()) {
            SupportedValue next = iter.next();
            // Calls equalsIgnoreCase on the stored value, so a null argument never matches. With
            // duplicates, the first entry wins.
            if (next.value != null && next.value.equalsIgnoreCase(value)) {
                return next;
            }
        }

        return null;
    }

    /**
     * Looks for the SupportedValue with the given value attribute and return it's position in the list
     *
     * @param value the value to look for (case insensitive)
     * @return the position if found or 0 otherwise
     */
    public int getIndexOfValue(String value) {
        for (int i = 0; i < supportedValues.size(); i++) {
            SupportedValue supportedValue = supportedValues.get(i);
            if (supportedValue.value != null && supportedValue.value.equalsIgnoreCase(value)) {
                return i;
            }
        }

        // A miss returns 0, the same result as a match on the first entry.
        return 0;
    }

    /**
     * Looks for the SupportedValue with the given value attribute and return it's label
     *
     * @param value the value to look for (case insensitive)
     * @return the label value if found or "" otherwise
     */
    public String getLabelForValue(String value) {
        SupportedValue supportedValue = getForValue(value);
        // A missing value gives "", but a found entry's label can still be null.
        return supportedValue == null ? "" : supportedValue.localizedLabel;
    }

    public boolean supportsPost() {
        return !"unsupported".equals(write);
    }

    public boolean supportsSearch() {
        return !"unsupported".equals(searchParam);
    }
}
