package com.ebay.app.search.models;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.n;

/**
 * Java object representation of a metadata option.
 */
@n(strict = false)
public class MetaDataOption {

    /** The label for the option. */
    @a_2(name = "localized-label", required = false)
    public String localizedLabel;

    @a_2(required = false)
    public String type;

    /**
     * Unlike the other fields, this one carries no annotation.
     */
    public String stringValue;

    /**
     * -1 is the starting value for all four size and digit limits, so it can be told apart from a
     * real zero.
     */
    @a_2(name = "size-max", required = false)
    public int maxSize = -1;

    @a_2(name = "size-min", required = false)
    public int minSize = -1;

    @a_2(name = "digits-fraction", required = false)
    public int digitsFraction = -1;

    @a_2(name = "digits-integer", required = false)
    public int digitsInteger = -1;

    @a_2(name = "write", required = false)
    public String write;

    @a_2(name = "search-param", required = false)
    public String searchParam;

    public MetaDataOption() {
    }

    public MetaDataOption(@a_2(name = "localized-label", required = false) String localizedLabel,
                          @a_2(name = "type") String type,
                          @a_2(name = "write") String write) {
        this.localizedLabel = localizedLabel;
        this.type = type;
        this.write = write;
    }

    /**
     * True only for the exact string "unsupported". A null searchParam gives false.
     */
    public boolean disabledForSearch() {
        return "unsupported".equals(this.searchParam);
    }

    public boolean isRequired() {
        return "required".equals(write);
    }

    /**
     * Any other write value, null included, counts as unsupported. Every required option is also
     * supported.
     */
    public boolean isSupported() {
        return "optional".equals(write) || "required".equals(write);
    }

}
