package com.ebay.app.search.chips.models;

/**
 * Names a refinement: its type and, for attributes, the attribute name. Chips and refine drawer
 * rows are matched by it.
 */
public class RefineSourceId {
    public enum Type {
        LOCATION("Location"),
        MAX_DISTANCE("Distance"),
        CATEGORY("Category"),
        PRICE("Price"),
        AD_TYPE("AdType"),
        REQUIRE_IMAGES("RequireImages"),
        SORT_TYPE("SortType"),
        ATTRIBUTE("Attribute"),
        NONE("");

        /** The analytics label of a chip of this type; the value, if any, follows after ":". */
        public final String gaLabel;

        Type(String gaLabel) {
            this.gaLabel = gaLabel;
        }
    }

    public final Type type;
    public final String value;

    public RefineSourceId(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RefineSourceId that = (RefineSourceId) o;
        return type == that.type && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        return 31 * (type != null ? type.hashCode() : 0) + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return value == null ? String.valueOf(type) : type + ":" + value;
    }
}
