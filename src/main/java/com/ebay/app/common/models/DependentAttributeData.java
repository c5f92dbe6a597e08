/*
 * Holds lists of SupportedValue options keyed by item path and carries them across Android
 * Parcels. Callers store lists with putOptionsList and read them with getOptionsList. Equality and
 * hashing rest only on the map's contents.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DependentAttributeData implements Parcelable{
    /**
     * The field initializer also gives the Parcel constructor a live map to read into.
     */
    private  Map<String, List<SupportedValue>> optionsListMap = new HashMap();

    public DependentAttributeData() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || DependentAttributeData.class != o.getClass()) {
            return false;
        }

        DependentAttributeData that = (DependentAttributeData) o;

        return !(this.optionsListMap != null ? !this.optionsListMap.equals(that.optionsListMap) : that.optionsListMap != null);
    }

    public final List<SupportedValue> getOptionsList(String itemPath) {
        // A null or unknown path gets a new empty list that is not stored, so adding to that list
        // changes nothing here.
        if (itemPath == null || !optionsListMap.containsKey(itemPath)) {
            return new ArrayList<>();
        }
        return optionsListMap.get(itemPath);
    }

    public final Map<String, List<SupportedValue>> getOptionsListMap() {
        // Returns a shallow copy: callers may change the returned map freely, but the lists inside
        // are the stored ones.
        return new HashMap<>(optionsListMap);
    }

    @Override
    public int hashCode() {
        return this.optionsListMap != null ? this.optionsListMap.hashCode() : 0;
    }

    public final void putOptionsList(String itemPath, List<SupportedValue> list) {
        // A null list is stored as an empty one, so a path stored here never maps to null.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (optionsListMap == null) {
            optionsListMap = new HashMap<>();
        }
        optionsListMap.put(itemPath, list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written with writeMap and read back with readMap in the Parcel constructor; the two must
        // stay in step.
        parcel.writeMap(optionsListMap);
    }

    public static final Parcelable.Creator<DependentAttributeData> CREATOR =
            new Parcelable.Creator<DependentAttributeData>() {
                @Override
                public DependentAttributeData createFromParcel(Parcel parcel) {
                    return new DependentAttributeData(parcel);
                }

                @Override
                public DependentAttributeData[] newArray(int i) {
                    return new DependentAttributeData[i];
                }
            };

    protected DependentAttributeData(Parcel parcel) {
        // Reads into the map created by the field initializer, which runs before this body.
        parcel.readMap(optionsListMap, DependentAttributeData.class.getClassLoader());
    }

}
