/*
 * Holds one block of extended ad information. It has a name, a path, two display flags, a flag
 * that marks whether the full properties are loaded, and a tree of property groups.
 * getRawAdPropertyGroups returns the object's own list, so adding groups through it changes this
 * instance. The loaded flag can only go from false to true. equals and hashCode cover all six
 * fields, so two instances match only when their strings, flags and whole group trees all match.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;

import java.util.ArrayList;
import java.util.List;

public class ExtendedInfo implements Parcelable {

    private boolean mPropertiesAreLoaded = false;
    /**
     * The list is created here so that the Parcel constructor has a list to read into.
     */
    private List<RawAdPropertyGroup> mRawAdPropertyGroups = new ArrayList<>();
    private String mName;
    private String mPath;
    private boolean mPropertyDisplay;
    private boolean mPropertyValue;

    public ExtendedInfo(String name, String path) {
        this.mName = name;
        this.mPath = path;
    }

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

        if (!(obj instanceof ExtendedInfo)) {
            return false;
        }

        ExtendedInfo other = (ExtendedInfo) obj;
        // The boolean fields are boxed to pass through equalsWithNulls, which then compares them
        // by value.
        return equalsWithNulls(mName, other.mName) &&
                equalsWithNulls(mPath, other.mPath) &&
                equalsWithNulls(mPropertyDisplay, other.mPropertyDisplay) &&
                equalsWithNulls(mPropertyValue, other.mPropertyValue) &&
                this.mPropertiesAreLoaded == other.mPropertiesAreLoaded &&
                equalsWithNulls(mRawAdPropertyGroups, other.mRawAdPropertyGroups);
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes alter this object and its
     * hash.
     */
    public List<RawAdPropertyGroup> getRawAdPropertyGroups() {
        return mRawAdPropertyGroups;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // mName, mPath and the group list are used directly here, so all three must be non-null
        // before hashing. The flags and the list are part of the hash, so changing them after
        // storing the object in a hash-based collection changes its hash.
        int result = 17;
        result = 31 * result + mName.hashCode();
        result = 31 * result + mPath.hashCode();
        result = 31 * result + (mPropertyDisplay ? 1 : 0);
        result = 31 * result + (mPropertyValue ? 1 : 0);
        result = 31 * result + (this.mPropertiesAreLoaded ? 1 : 0);
        result = 31 * result + mRawAdPropertyGroups.hashCode();
        return result;
    }

    public boolean isPropertyDisplay() {
        return mPropertyDisplay;
    }

    public boolean isPropertyValue() {
        return mPropertyValue;
    }

    /**
     * True if the full properties have been loaded, false otherwise
     */
    public boolean arePropertiesLoaded() {
        return mPropertiesAreLoaded;
    }

    /**
     * No method clears this flag once it is set.
     */
    public void setPropertiesLoaded() {
        this.mPropertiesAreLoaded = true;
    }

    public void setPropertyDisplay(boolean mPropertyDisplay) {
        this.mPropertyDisplay = mPropertyDisplay;
    }

    public void setPropertyValue(boolean mPropertyValue) {
        this.mPropertyValue = mPropertyValue;
    }

    @Override
    public String toString() {
        return "ExtendedInfo{" +
                "mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mPropertiesAreLoaded=" + mPropertiesAreLoaded +
                ", mAdPropertyGroups=" + mRawAdPropertyGroups +
                ", mPropertyDisplay=" + mPropertyDisplay +
                ", mPropertyValue=" + mPropertyValue +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPath);
        // mPropertyValue is written before mPropertyDisplay. The Parcel constructor must read them
        // in this same order, or the two flags swap.
        dest.writeInt(mPropertyValue ? 1 : 0);
        dest.writeInt(mPropertyDisplay ? 1 : 0);
        dest.writeInt(mPropertiesAreLoaded ? 1 : 0);
        dest.writeTypedList(mRawAdPropertyGroups);
    }

    /**
     * Each flag is restored as true only when the stored int is exactly 1.
     */
    protected ExtendedInfo(Parcel in) {
        mName = in.readString();
        mPath = in.readString();
        mPropertyValue = in.readInt() == 1;
        mPropertyDisplay = in.readInt() == 1;
        mPropertiesAreLoaded = in.readInt() == 1;
        in.readTypedList(mRawAdPropertyGroups, RawAdPropertyGroup.CREATOR);
    }

    public static final Creator<ExtendedInfo> CREATOR = new Creator<ExtendedInfo>() {
        @Override
        public ExtendedInfo createFromParcel(Parcel in) {
            return new ExtendedInfo(in);
        }

        @Override
        public ExtendedInfo[] newArray(int size) {
            return new ExtendedInfo[size];
        }
    };

    protected ExtendedInfo() {

    }
}
