/*
 * Parcelable record of a selected ad's id together with the map camera target and zoom at that
 * moment. MapSearchActivity builds one when it finishes with an ad selected, and reads one from
 * its launch intent to show that ad again. Only getters are exposed and no equality is defined.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

@SuppressWarnings("unused")
public class MapSelectedAdContext implements Parcelable {
    private float zoom;
    private LatLng position;
    private String selectedAdId;

    public MapSelectedAdContext(String selectedAdId, LatLng position, float zoom) {
        this.selectedAdId = selectedAdId;
        this.position = position;
        this.zoom = zoom;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSelectedAdId() {
        return selectedAdId;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as zoom, position, id; the Parcel constructor must read in exactly this order
        // because Parcel values are positional.
        dest.writeFloat(this.zoom);
        dest.writeParcelable(this.position, flags);
        dest.writeString(this.selectedAdId);
    }

    protected MapSelectedAdContext(Parcel in) {
        this.zoom = in.readFloat();
        // LatLng is read with its own class loader, and a null position comes back as null.
        this.position = in.readParcelable(LatLng.class.getClassLoader());
        this.selectedAdId = in.readString();
    }

    public static final Creator<MapSelectedAdContext> CREATOR = new Creator<MapSelectedAdContext>() {
        @Override
        public MapSelectedAdContext createFromParcel(Parcel source) {
            return new MapSelectedAdContext(source);
        }

        @Override
        public MapSelectedAdContext[] newArray(int size) {
            return new MapSelectedAdContext[size];
        }
    };
}
