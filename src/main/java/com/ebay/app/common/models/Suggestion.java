/*
 * Holds one suggestion and carries it between Android components as a Parcelable. Identity rests
 * on name and category only: equals and hashCode ignore crossPromo and selected, so a picked
 * suggestion still equals an unpicked copy of it in a list or set. The parcel holds name,
 * category, crossPromo byte and selected byte in that order, and createFromParcel reads them back
 * in the same order, so a change to one side needs the same change to the other.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A suggestion offered while the user types: a keyword or a category name, with the category it
 * belongs to (null for a plain keyword), whether it promotes another site (such a suggestion starts
 * no search) and whether the user picked it.
 */
public class Suggestion implements Parcelable {
    private final String name;
    private final String categoryId;
    private final boolean crossPromo;
    private boolean selected;

    public Suggestion(String name, String categoryId) {
        // A suggestion built with two arguments never promotes another site.
        this(name, categoryId, false);
    }

    public Suggestion(String name, String categoryId, boolean crossPromo) {
        this.name = name;
        this.categoryId = categoryId;
        this.crossPromo = crossPromo;
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCrossPromoSuggestion() {
        return crossPromo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly means an instance of a subclass never equals a Suggestion,
        // even with the same fields.
        if (o == null || Suggestion.class != o.getClass()) return false;
        Suggestion that = (Suggestion) o;
        // Two nulls count as equal: ("cars", null) equals ("cars", null) but not ("cars", "9").
        return (name != null ? name.equals(that.name) : that.name == null)
                && (categoryId != null ? categoryId.equals(that.categoryId) : that.categoryId == null);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal suggestions always share a hash code.
        return 31 * (name != null ? name.hashCode() : 0) + (categoryId != null ? categoryId.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(categoryId);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (crossPromo ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Suggestion> CREATOR = new Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads follow the write order;
            // selected is not a constructor parameter, so it is read after.
            Suggestion suggestion = new Suggestion(in.readString(), in.readString(), in.readByte() != 0);
            suggestion.selected = in.readByte() != 0;
            return suggestion;
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };
}
