/*
 * Parcelable creator that rebuilds FeedbackLoopView.SavedState through its Parcel constructor, and
 * makes typed arrays of it for the framework.
 */
package com.ebay.app.contactPoster.widgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores {@link FeedbackLoopView.SavedState} from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<FeedbackLoopView.SavedState> {

    @Override
    public FeedbackLoopView.SavedState createFromParcel(Parcel in) {
        return new FeedbackLoopView.SavedState(in);
    }

    @Override
    public FeedbackLoopView.SavedState[] newArray(int size) {
        return new FeedbackLoopView.SavedState[size];
    }
}
