/*
 * Holds one labelled value of an ad property. Simple XML reads it from an element that must carry
 * a localized-label attribute and whose text is the value. It travels between Android components
 * as a Parcelable, writing the label and then the value and reading them back in that same order.
 * equals and hashCode both use the two fields, and a null field matches only another null, so
 * equal objects always hash alike.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Helper object in a RawAdProperty Object
 * @see com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty
 */
@Namespace
@Root
public class AdPropertyValue implements Parcelable {

    /**
     * This attribute is required, so Simple XML fails to parse an element that lacks it.
     */
    @Attribute(name = "localized-label")
    private String mLocalizedLabel;

    @Text(required = false, empty="")
    private String mValue;

    /**
     * Simple XML can build the object through this constructor by matching each annotated
     * parameter to the field that has the same annotation.
     */
    public AdPropertyValue(@Attribute(name = "localized-label")String localizedLabel,
                          @Text String value) {
        mLocalizedLabel = localizedLabel;
        mValue = value;
    }

    private AdPropertyValue(){}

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

        if (obj instanceof AdPropertyValue) {
            AdPropertyValue other = (AdPropertyValue) obj;
            return equalsWithNulls(mLocalizedLabel, other.mLocalizedLabel) &&
                    equalsWithNulls(mValue, other.mValue);
        }
        return false;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // With both fields null, 17 becomes 31 * 17 = 527 and then 31 * 527 = 16337. Each non-null
        // field adds its own hash at its step instead of 0.
        int result = 17;
        result = 31 * result + (mLocalizedLabel == null ? 0 : mLocalizedLabel.hashCode());
        result = 31 * result + (mValue == null ? 0 : mValue.hashCode());
        return result;
    }

    /**
     * Reads in the order writeToParcel writes: the label first, then the value.
     */
    public AdPropertyValue(Parcel in) {
        mLocalizedLabel = in.readString();
        mValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mValue);
    }

    public static final Creator<AdPropertyValue> CREATOR = new Creator<AdPropertyValue>() {
        @Override
        public AdPropertyValue createFromParcel(Parcel in) {
            return new AdPropertyValue(in);
        }

        @Override
        public AdPropertyValue[] newArray(int size) {
            return new AdPropertyValue[size];
        }
    };
}
