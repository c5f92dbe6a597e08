/*
 * Marks an inline ad slot at the TOP or BOTTOM position, or at no position when the position is
 * null. It gives the slot value equality and Parcelable support. The position is sent through a
 * parcel as its enum ordinal, with -1 standing for null.
 */
package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

public class InlineAdSlot implements Parcelable {
    /**
     * Parcels store the ordinal, so reordering these constants changes which position a given
     * ordinal decodes to.
     */
    public enum Position {TOP, BOTTOM}

    private Position mPosition;

    /**
     * Leaves the position null until setPosition is called.
     */
    public InlineAdSlot() {
    }

    public InlineAdSlot(Position position) {
        this.mPosition = position;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setPosition(Position position) {
        this.mPosition = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || InlineAdSlot.class != o.getClass()) {
            return false;
        }

        InlineAdSlot that = (InlineAdSlot) o;

        // Enum constants are singletons, so this equals check matches only the same constant. It
        // also treats two null positions as equal.
        return mPosition != null ? mPosition.equals(that.mPosition) : that.mPosition == null;
    }

    @Override
    public int hashCode() {
        return mPosition != null ? mPosition.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "InlineAdSlot{" +
                "mPosition='" + mPosition + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null position is written as -1. Otherwise the ordinal is written, which is 0 for TOP
        // and 1 for BOTTOM.
        dest.writeInt(this.mPosition == null ? -1 : this.mPosition.ordinal());
    }

    public static final Parcelable.Creator<InlineAdSlot> CREATOR = new Parcelable.Creator<InlineAdSlot>() {
        @Override
        public InlineAdSlot createFromParcel(Parcel in) {
            int ordinal = in.readInt();
            // Reverses the encoding: reading 1 gives Position.values()[1], which is BOTTOM, and
            // reading -1 gives a null position.
            Position position = ordinal == -1 ? null : Position.values()[ordinal];
            return new InlineAdSlot(position);
        }

        @Override
        public InlineAdSlot[] newArray(int size) {
            return new InlineAdSlot[size];
        }
    };
}
