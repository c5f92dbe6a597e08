/*
 * Holds the funding options for a payment, whether a step-up is required, and where a step-up
 * redirects. Instances come either from the builder, which wraps a java.net.URI in a
 * P2pStepUpRedirect, or from a parcel through P2pFundingOptionsListCreator.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.List;

public class P2pFundingOptionsList implements Parcelable {
    private boolean stepUpRequired;
    private P2pStepUpRedirect stepUpRedirect;
    private List<P2pFundingOption> options;

    /**
     * Returns null when no redirect exists, for example when the builder was given no step-up URI.
     */
    public Uri getStepUpUri() {
        return stepUpRedirect != null ? stepUpRedirect.getUri() : null;
    }

    public boolean isStepUpRequired() {
        return stepUpRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The boolean is stored as an int with 1 for true, and the reader treats only 1 as true.
        parcel.writeInt(stepUpRequired ? 1 : 0);
        // The redirect may be null. Parcel.writeParcelable writes a null marker in that case, and
        // readParcelable returns null.
        parcel.writeParcelable(stepUpRedirect, i);
        parcel.writeTypedList(options);
    }

    protected P2pFundingOptionsList(Parcel in) {
        stepUpRequired = in.readInt() == 1;
        // read in the same order as writeToParcel
        stepUpRedirect = in.readParcelable(P2pStepUpRedirect.class.getClassLoader());
        options = in.createTypedArrayList(P2pFundingOption.CREATOR);
    }

    public static P2pFundingOptionsListBuilder builder(boolean stepUpRequired) {
        return new P2pFundingOptionsListBuilder(stepUpRequired);
    }

    public P2pFundingOptionsList() {}

    public List<P2pFundingOption> getOptions() {
        return options;
    }

    public static final Parcelable.Creator<P2pFundingOptionsList> CREATOR = new P2pFundingOptionsListCreator();

    public static class P2pFundingOptionsListBuilder {
        private final boolean stepUpRequired;
        private List<P2pFundingOption> options;
        private URI stepUpUri;

        /**
         * The step-up flag is fixed when the builder is created. The options and URI are optional
         * and stay null if never set.
         */
        P2pFundingOptionsListBuilder(boolean stepUpRequired) {
            this.stepUpRequired = stepUpRequired;
        }

        public P2pFundingOptionsListBuilder setOptions(List<P2pFundingOption> options) {
            this.options = options;
            return this;
        }

        public P2pFundingOptionsListBuilder setStepUpUri(URI stepUpUri) {
            this.stepUpUri = stepUpUri;
            return this;
        }

        public P2pFundingOptionsList build() {
            P2pFundingOptionsList list = new P2pFundingOptionsList();
            list.stepUpRequired = stepUpRequired;
            list.options = options;
            // The flag and the URI are independent, so a required step-up with no URI still gives
            // a null getStepUpUri().
            list.stepUpRedirect = stepUpUri != null ? new P2pStepUpRedirect(stepUpUri) : null;

            return list;
        }
    }
}
