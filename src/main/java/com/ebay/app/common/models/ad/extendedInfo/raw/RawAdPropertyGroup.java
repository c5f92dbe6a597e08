/*
 * Maps a property-group element that has required localized-label and name attributes. It may hold
 * nested property-group children and property children, so groups form a tree with properties at
 * any level. equals, hashCode, toString and the Parcel methods all recurse through that tree, so
 * their work and stack depth grow with the tree's size and nesting. When parceled, the label and
 * name go first, then the child groups, then the properties, and the Parcel constructor reads them
 * in that order.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Helper object in an ExtendedInfo Object
 * @see com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo
 */
@Namespace
@Root
public class RawAdPropertyGroup implements Parcelable {

    @Attribute(name = "localized-label")
    private String mLocalizedLabel;
    /**
     * Holds nested groups of this same type. Inline means each child appears directly inside this
     * element, with no wrapper element.
     */
    @ElementList(entry = "property-group", inline = true, required = false, empty =  false)
    private List<RawAdPropertyGroup> mPropertyGroups = new ArrayList<>();
    @ElementList(entry = "property", inline = true, required = false, empty =  false)
    private List<RawAdProperty> mProperties = new ArrayList<>();
    @Attribute(name = "name")
    private String mName;

    /**
     * The lists passed in replace the default empty lists, so either list field is null if the
     * caller passes null.
     */
    public RawAdPropertyGroup(@Attribute(name = "localized-label")String localizedLabel,
                       @Attribute(name = "name")String name,
                       @ElementList(entry = "property-group", inline = true, required = false, empty =  false)
                                            List<RawAdPropertyGroup> groups,
                       @ElementList(entry = "property", inline = true, required = false, empty =  false)
                                            List<RawAdProperty> properties) {
        mLocalizedLabel = localizedLabel;
        mName = name;
        mPropertyGroups = groups;
        mProperties = properties;
    }

    /**
     * Leaves both strings null and both lists empty.
     */
    private RawAdPropertyGroup(){}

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

        if (obj instanceof RawAdPropertyGroup) {
            RawAdPropertyGroup other = (RawAdPropertyGroup) obj;
            return equalsWithNulls(mLocalizedLabel, other.mLocalizedLabel) &&
                    equalsWithNulls(mName, other.mName) &&
                    equalsWithNulls(mPropertyGroups, other.mPropertyGroups) &&
                    equalsWithNulls(mProperties, other.mProperties);
        }
        return false;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getName() {
        return mName;
    }

    public List<RawAdProperty> getProperties() {
        return mProperties;
    }

    public List<RawAdPropertyGroup> getPropertyGroups() {
        return mPropertyGroups;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (mLocalizedLabel == null ? 0 : mLocalizedLabel.hashCode());
        result = 31 * result + (mName == null ? 0 : mName.hashCode());
        // Calls hashCode on each nested group, so a group's hash covers its whole subtree.
        result = 31 * result + (mPropertyGroups == null ? 0 : mPropertyGroups.hashCode());
        result = 31 * result + (mProperties == null ? 0 : mProperties.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdPropertyGroup{" +
                "mLocalizedLabel='" + mLocalizedLabel + '\'' +
                ", mName='" + mName + '\'' +
                ", mPropertyGroups=" + mPropertyGroups +
                ", mProperties=" + mProperties +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mName);
        // Each child group is written by its own writeToParcel, so the whole subtree goes into the
        // parcel.
        dest.writeTypedList(mPropertyGroups);
        dest.writeTypedList(mProperties);
    }

    public RawAdPropertyGroup(Parcel in) {
        mLocalizedLabel = in.readString();
        mName = in.readString();
        // Uses this class's own CREATOR for child groups, so reading recurses once per level of
        // nesting. It fills the list made by the field initializer.
        in.readTypedList(mPropertyGroups, CREATOR);
        in.readTypedList(mProperties, RawAdProperty.CREATOR);
    }

    public static final Creator<RawAdPropertyGroup> CREATOR = new Creator<RawAdPropertyGroup>() {
        @Override
        public RawAdPropertyGroup createFromParcel(Parcel in) {
            return new RawAdPropertyGroup(in);
        }

        @Override
        public RawAdPropertyGroup[] newArray(int size) {
            return new RawAdPropertyGroup[size];
        }
    };
}
