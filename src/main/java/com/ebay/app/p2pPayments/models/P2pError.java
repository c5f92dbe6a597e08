/*
 * Parcelable error detail holding a code, a provider and a message. It is built through the nested
 * builder and read back from a parcel by P2pErrorCreator. The fields are written and read in the
 * same order (code, provider, message), so changing one side without the other would swap the
 * values.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

public class P2pError implements Parcelable {
    public static final Parcelable.Creator<P2pError> CREATOR = new P2pErrorCreator();
    private String code;
    private String provider;
    private String message;

    public P2pError() {
    }

    public static P2pErrorBuilder builder() {
        return new P2pErrorBuilder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(provider);
        parcel.writeString(message);
    }

    protected P2pError(Parcel in) {
        code = in.readString();
        provider = in.readString();
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns true for any provider except exactly "paypal", including a null provider or a
     * different case such as "PayPal".
     */
    public boolean isNotPaypal() {
        return !"paypal".equals(provider);
    }


    public static class P2pErrorBuilder {
        private String code;
        private String provider;
        private String message;

        public P2pErrorBuilder() {
        }

        public P2pErrorBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public P2pErrorBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public P2pErrorBuilder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        /**
         * Each build call creates a new instance, so one builder can produce several errors with
         * the same values.
         */
        public P2pError build() {
            P2pError error = new P2pError();
            error.message = this.message;
            error.code = this.code;
            error.provider = this.provider;

            return error;
        }
    }


}
