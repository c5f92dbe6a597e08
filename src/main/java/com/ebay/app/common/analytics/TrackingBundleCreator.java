package com.ebay.app.common.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Responsible for recreating {@link TrackingBundle} objects that have been passed through an
 * Android {@link Parcel}
 */
final class TrackingBundleCreator implements Parcelable.Creator<TrackingBundle> {
    /**
     * Make a new {@link TrackingBundle} object from the values in the supplied {@link Parcel}
     * @param in Used to populate a {@link TrackingBundle} object
     * @return a new TrackingBundle object, set with the values in the supplied {@link Parcel}
     */
    @Override
    public TrackingBundle createFromParcel(Parcel in) {
        // All reading is delegated to the TrackingBundle parcel constructor, so field order is
        // defined there.
        return new TrackingBundle(in);
    }

    /**
     * @param size the length of the array.
     * @return a new array of TrackingBundles.
     */
    @Override
    public TrackingBundle[] newArray(int size) {
        // Slots start null and are filled as Android unparcels each element.
        return new TrackingBundle[size];
    }
}
