/*
 * Represents one permitted value of an attribute as read from XML by the Simple XML framework. The
 * element text becomes value and the localized-label attribute becomes localizedLabel. With strict
 * set to false, unknown content in the element is ignored. The class also supplies null-safe value
 * equality, a debug string and Parcelable support.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class SupportedValue implements Parcelable {

    /**
     * required is false, so an element without this attribute leaves the label null.
     */
    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    /**
     * An element with no text leaves value null.
     */
    @Text(required = false)
    public String value;

    /**
     * Leaves both fields null until they are assigned.
     */
    public SupportedValue() {
    }

    /**
     * The parameter order is value first, then label, which is the reverse of the field
     * declaration order.
     */
    public SupportedValue(String value, String localizedLabel) {
        this.value = value;
        this.localizedLabel = localizedLabel;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SupportedValue.class != o.getClass()) {
            return false;
        }

        final SupportedValue that = (SupportedValue) o;

        // Returns true only when both the label and the value match null-safely. A field that is
        // null on both sides counts as matching.
        return !(localizedLabel != null ? !localizedLabel.equals(that.localizedLabel) : that.localizedLabel != null) && !(value != null ? !value.equals(that.value) : that.value != null);

    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The label hash is taken first, then the value hash is added with a multiplier of 31. For
        // example, a null label with a null value gives 31*0+0 = 0.
        int result = localizedLabel != null ? localizedLabel.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SupportedValue{" +
                "localizedLabel='" + localizedLabel + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Value is written before label, and the Parcel constructor reads them back in that same
        // order.
        dest.writeString(this.value);
        dest.writeString(this.localizedLabel);
    }

    protected SupportedValue(Parcel in) {
        this.value = in.readString();
        this.localizedLabel = in.readString();
    }

    public static final Parcelable.Creator<SupportedValue> CREATOR = new Parcelable.Creator<SupportedValue>() {
        @Override
        public SupportedValue createFromParcel(Parcel source) {
            return new SupportedValue(source);
        }

        @Override
        public SupportedValue[] newArray(int size) {
            return new SupportedValue[size];
        }
    };
}
