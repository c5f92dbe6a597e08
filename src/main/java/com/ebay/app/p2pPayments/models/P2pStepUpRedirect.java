/*
 * Parcelable wrapper around an Android Uri for a step-up redirect. It is built from a java.net.URI
 * by way of its string form and parcelled as that string.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;

public class P2pStepUpRedirect implements Parcelable {
    private final Uri uri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the string form is parcelled, and Uri.parse rebuilds the Uri on the reading side.
        parcel.writeString(uri.toString());
    }

    protected P2pStepUpRedirect(Parcel in) {
        uri = Uri.parse(in.readString());
    }

    P2pStepUpRedirect(URI uri) {
        this.uri = Uri.parse(uri.toString());
    }

    public Uri getUri() {
        return uri;
    }

    public static final Parcelable.Creator<P2pStepUpRedirect> CREATOR = new P2pStepUpRedirectCreator();
}
