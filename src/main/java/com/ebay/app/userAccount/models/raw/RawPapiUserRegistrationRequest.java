/*
 * Carries the sign-up data sent to the server as JSON, with every field marked @Expose so it is
 * kept by a Gson setup that serializes only exposed fields. The two-argument constructor sets just
 * email and password; the Builder, reached through getBuilder, also sets the display name and both
 * opt-in flags.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiUserRegistrationRequest {
    @SerializedName("email")
    @Expose
    private String mEmail;
    @SerializedName("password")
    @Expose
    private String mPassword;
    @SerializedName("displayName")
    @Expose
    private String mDisplayName;
    @SerializedName("marketingEmailOptIn")
    @Expose
    private Boolean mMarketingEmailOptIn;
    @SerializedName("notificationEmailOptIn")
    @Expose
    private Boolean mNotificationEmailOptIn;

    public RawPapiUserRegistrationRequest(String userName, String password) {
        mEmail = userName;
        mPassword = password;
    }

    /**
     * The Builder's constructor is package-private, so code outside this package gets one through
     * getBuilder.
     */
    public static class Builder {
        private final String email;
        private final String password;
        private String displayName;
        /**
         * Opt-ins default to false, so a built request always carries both flags as non-null
         * values, unlike one made with the plain constructor, which leaves them null.
         */
        private boolean marketingEmailOptIn = false;
        private boolean notificationEmailOptIn = false;

        Builder(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public RawPapiUserRegistrationRequest build() {
            RawPapiUserRegistrationRequest request = new RawPapiUserRegistrationRequest(email, password);
            // build can assign the private fields directly because Builder is nested inside the
            // request class.
            request.mDisplayName = displayName;
            request.mMarketingEmailOptIn = marketingEmailOptIn;
            request.mNotificationEmailOptIn = notificationEmailOptIn;

            return request;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setMarketingEmailOptin(boolean optin) {
            this.marketingEmailOptIn = optin;
            return this;
        }

        public Builder setNotificationEmailOptin(boolean optin) {
            this.notificationEmailOptIn = optin;
            return this;
        }
    }

    public static Builder getBuilder(String email, String password) {
        return new Builder(email, password);
    }
}
