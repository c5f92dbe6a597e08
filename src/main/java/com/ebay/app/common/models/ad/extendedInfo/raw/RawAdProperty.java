/*
 * Maps one XML property element, which has required localized-label and name attributes and an
 * optional sub-type attribute. Any number of value children are read inline as AdPropertyValue
 * objects. As a Parcelable it writes the three strings and then the value list, and the Parcel
 * constructor reads them back in the same order. equals and hashCode cover all four fields, and a
 * null field matches only another null.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.extendedInfo.AdPropertyValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A single Ad Property.
 */
@Root
public class RawAdProperty implements Parcelable {

    @Attribute(name = "localized-label")
    private String mLocalizedLabel;
    @Attribute(name = "sub-type", required = false)
    private String mSubType;
    @Attribute(name = "name")
    private String mName;

    /**
     * Inline means each value element sits directly under the property, with no wrapping list
     * element. required=false allows a property that has no values.
     */
    @ElementList(name = "value", entry = "value", inline = true, required = false, empty = false)
    private List<AdPropertyValue> mValues = new ArrayList<>();

    /**
     * The list passed in replaces the default empty one, so mValues becomes null if the caller
     * passes null.
     */
    public RawAdProperty(@Attribute(name = "localized-label") String localizedLabel,
                  @Attribute(name = "sub-type", required = false) String subType,
                  @Attribute(name = "name") String name,
                  @ElementList(entry = "value", inline = true, required = false, empty = false)
                                                  List<AdPropertyValue> values) {
        mLocalizedLabel = localizedLabel;
        mSubType = subType;
        mName = name;
        mValues = values;
    }

    /**
     * Leaves the three strings null and the value list empty.
     */
    public RawAdProperty(){}

    private boolean equalsWithNulls(Object a, Object b)
    {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj instanceof RawAdProperty) {
            RawAdProperty other = (RawAdProperty) obj;
            // Lists compare position by position, so two properties holding the same values in a
            // different order are not equal.
            return equalsWithNulls(mLocalizedLabel, other.mLocalizedLabel) &&
                    equalsWithNulls(mSubType, other.mSubType) &&
                    equalsWithNulls(mName, other.mName) &&
                    equalsWithNulls(mValues, other.mValues);
        }
        return false;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getName() {
        return mName;
    }

    public String getSubType() {
        return mSubType;
    }

    public List<AdPropertyValue> getValues() {
        return mValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (mLocalizedLabel == null ? 0 : mLocalizedLabel.hashCode());
        result = 31 * result + (mSubType == null ? 0 : mSubType.hashCode());
        result = 31 * result + (mName == null ? 0 : mName.hashCode());
        // Equal value lists give equal hashes, because a List hash is built from its elements'
        // hashCode. AdPropertyValue derives that hash from its label and its text.
        result = 31 * result + (mValues == null ? 0 : mValues.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mSubType);
        dest.writeString(mName);
        dest.writeTypedList(mValues);
    }

    public RawAdProperty(Parcel in) {
        mLocalizedLabel = in.readString();
        mSubType = in.readString();
        mName = in.readString();
        // Fills the list made by the field initializer, which runs before this constructor body.
        in.readTypedList(mValues, AdPropertyValue.CREATOR);
    }

    public static final Creator<RawAdProperty> CREATOR = new Creator<RawAdProperty>() {
        @Override
        public RawAdProperty createFromParcel(Parcel in) {
            return new RawAdProperty(in);
        }

        @Override
        public RawAdProperty[] newArray(int size) {
            return new RawAdProperty[size];
        }
    };
}
