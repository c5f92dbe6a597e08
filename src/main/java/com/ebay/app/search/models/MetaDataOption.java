/*
 * Describes one metadata option read from XML by Simple XML, which skips unknown attributes. Its
 * methods answer whether the option may be written, must be written, or is excluded from search.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Java object representation of a metadata option.
 */
@Root(strict = false)
public class MetaDataOption {

    /** The label for the option. */
    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    @Attribute(required = false)
    public String type;

    /**
     * Has no annotation, so the XML mapping never fills it and only other code sets it.
     */
    public String stringValue;

    @Attribute(name = "size-max", required = false)
    public int maxSize = -1;

    @Attribute(name = "size-min", required = false)
    public int minSize = -1;

    @Attribute(name = "digits-fraction", required = false)
    public int digitsFraction = -1;

    @Attribute(name = "digits-integer", required = false)
    public int digitsInteger = -1;

    @Attribute(name = "write", required = false)
    public String write;

    @Attribute(name = "search-param", required = false)
    public String searchParam;

    public MetaDataOption() {
    }

    /**
     * Constructor parameters are matched to attributes by name, which lets Simple XML build the
     * object from these three values.
     */
    public MetaDataOption(@Attribute(name = "localized-label", required = false) String localizedLabel,
                          @Attribute(name = "type") String type,
                          @Attribute(name = "write") String write) {
        this.localizedLabel = localizedLabel;
        this.type = type;
        this.write = write;
    }

    public boolean disabledForSearch() {
        // Only the exact value "unsupported" disables search; null or any other value leaves the
        // option usable in search.
        return "unsupported".equals(this.searchParam);
    }

    public boolean isRequired() {
        return "required".equals(write);
    }

    public boolean isSupported() {
        // True only for "optional" or "required"; a null or any other write value counts as
        // unsupported.
        return "optional".equals(write) || "required".equals(write);
    }

}
