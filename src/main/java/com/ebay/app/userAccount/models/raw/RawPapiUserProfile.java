/*
 * Holds a user profile exchanged through Gson, with each field bound to its JSON key by
 * @SerializedName, and offers a second constructor that fills a few fields from a name-keyed map.
 * Boolean and count getters turn a missing (null) value into false or 0, while the other getters
 * return whatever was set, null included. Gender is stored as the nested enum, and both setGender
 * and the map constructor route gender text through Enum.valueOf, falling back to UNKNOWN.
 */
package com.ebay.app.userAccount.models.raw;

import app.logging.AppLog;

import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RawPapiUserProfile {
    /**
     * Log tag for the warnings written by setGender.
     */
    private static final String TAG = AppLog.tagFor(RawPapiUserProfile.class);
    @SerializedName("acceptsPaypal")
    public Boolean mAcceptsPaypal;
    @SerializedName("ageRange")
    public RawPapiAgeRange mAgeRange;
    @SerializedName("billingAddress")
    public RawPapiBillingAddress mBillingAddress;
    @SerializedName("businessInfo")
    public RawPapiBusinessInfo mBusinessInfo;
    @SerializedName("averageMessagingResponseTime")
    public String mAverageMessagingResponseTime;
    @SerializedName("avgMessagingResponseTimeMS")
    public Long mAverageMessagingResponseTimeMS;
    @SerializedName("displayName")
    public String mDisplayName;
    @SerializedName("email")
    public String mEmail;
    @SerializedName("emailOptIns")
    public RawPapiEmailOptIns mEmailOptIns;
    @SerializedName("emailVerified")
    public Boolean mEmailVerified;
    @SerializedName("nickname")
    public String mNickname;
    /**
     * Filled directly from JSON by Gson or through setGender; getGender returns null when neither
     * has run.
     */
    @SerializedName("gender")
    public Gender mGender;
    @SerializedName("hashedUserId")
    public String mHashedUserId;
    @SerializedName("hashedEmail")
    public String mHashedEmail;
    @SerializedName("hashedEmailHex")
    public String mHashedEmailHex;
    @SerializedName("latestActivityDate")
    public String mLatestActivityDate;
    @SerializedName("messagingResponseRate")
    public Integer mMessagingResponseRate;
    @SerializedName("phoneNumber")
    public String mPhoneNumber;
    @SerializedName("paypalP2PLinked")
    public Boolean mP2pPaypalLinked;
    @SerializedName("postcode")
    public String mPostcode;
    @SerializedName("profilePhotoEnabled")
    public Boolean mProfilePhotoEnabled;
    @SerializedName("profilePhotoUrl")
    public String mProfilePhotoUrl;
    @SerializedName("registrationDate")
    public String mRegistrationDate;
    @SerializedName("socialProviders")
    public List<String> mSocialProviders;
    @SerializedName("userActiveAdCount")
    public Integer mUserActiveAdCount;
    @SerializedName("userHistoricalAdCount")
    public Integer mUserHistoricalAdCount;
    @SerializedName("userId")
    public String mUserId;

    /**
     * All available values for gender.
     */
    public static enum Gender {

        /**
         * Each constant carries its own JSON name, so Gson reads and writes exactly these
         * upper-case strings.
         */
        @SerializedName("MALE")
        MALE,
        @SerializedName("FEMALE")
        FEMALE,
        @SerializedName("UNKNOWN")
        UNKNOWN,
    }

    /**
     * No-argument constructor for deserialization; every field starts null, so the defaulting
     * getters report false or 0 until data arrives.
     */
    public RawPapiUserProfile() {}

    public Boolean getAcceptsPaypal() {
        // A missing value reads as false, so callers can unbox the result without a null check.
        return mAcceptsPaypal != null ? mAcceptsPaypal : false;
    }

    public RawPapiAgeRange getAgeRange() {
        return mAgeRange;
    }

    public RawPapiBillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public String getAverageMessagingResponseTime() {
        return mAverageMessagingResponseTime;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public RawPapiEmailOptIns getEmailOptIns() {
        return mEmailOptIns;
    }

    public Boolean getEmailVerified() {
        return mEmailVerified != null ? mEmailVerified : false;
    }

    public Gender getGender() {
        return mGender;
    }

    public String getHashedEmail() {
        return mHashedEmail;
    }

    public String getHashedEmailHex() {
        return mHashedEmailHex;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public String getLatestActivityDate() {
        return mLatestActivityDate;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public Boolean getProfilePhotoEnabled() {
        return mProfilePhotoEnabled != null ? mProfilePhotoEnabled : false;
    }

    public String getProfilePhotoUrl() {
        return mProfilePhotoUrl;
    }

    public String getRegistrationDate() {
        return mRegistrationDate;
    }

    /**
     * Returns a primitive int, so a null count becomes 0 here instead of throwing on unboxing.
     */
    public int getUserActiveAdCount() {
        return mUserActiveAdCount != null ? mUserActiveAdCount : 0;
    }

    public String getUserId() {
        return mUserId;
    }

    public Boolean isP2pPaypalLinked() {
        return mP2pPaypalLinked != null ? mP2pPaypalLinked : false;
    }

    /**
     * Matching is exact and case-sensitive against MALE, FEMALE and UNKNOWN; for example "male"
     * fails valueOf and becomes UNKNOWN with a warning.
     */
    public void setGender(String genderName) {
        try {
            mGender = Gender.valueOf(genderName);
        } catch (IllegalArgumentException iae) {
            AppLog.warn(TAG, "setGender of '" + genderName + "' is not valid; setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        } catch (Exception e) {
            AppLog.warn(TAG, "setGender failure (exception " + e.getClass().getSimpleName() + "); setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        }
    }

    /**
     * Builds a profile from a map of user profile values keyed by name.
     * Unknown keys are ignored.
     *
     * @param userProfileInfo the profile values
     */
    public RawPapiUserProfile(Map<String, Object> userProfileInfo) {

        // Only four keys are recognised; any other key falls through the switch untouched, and
        // fields with no matching key stay null. Each value must have the type it is cast to
        // below, otherwise a ClassCastException ends construction.
        for (String key : userProfileInfo.keySet()) {

            switch (key) {
            case "UserDisplayName":
                mDisplayName = (String) userProfileInfo.get(key);
                break;
            case "UserPhotoEnabled":
                mProfilePhotoEnabled = (Boolean) userProfileInfo.get(key);
                break;
            case "UserGender":
                // The gender arrives as the domain UserProfile.Gender and is converted by constant
                // name, so a domain constant with no same-named constant here becomes UNKNOWN.
                UserProfile.Gender rawGender = (UserProfile.Gender) userProfileInfo.get(key);
                if (rawGender != null) {
                    setGender(rawGender.name());
                }
                break;
            case "UserBillingAddress":
                // A null address leaves mBillingAddress null rather than building an empty one.
                BillingAddress billingAddress = (BillingAddress) userProfileInfo.get(key);
                if (billingAddress != null) {
                    // Copies the six address parts by position (street, additional delivery info,
                    // city, state, zip code, country), so this order must match the
                    // RawPapiBillingAddress constructor.
                    this.mBillingAddress = new RawPapiBillingAddress(billingAddress.getStreet(),
                            billingAddress.getAdditionalDeliveryInfo(),
                            billingAddress.getCity(),
                            billingAddress.getState(),
                            billingAddress.getZipCode(),
                            billingAddress.getCountry());
                }
                break;
            }
        }
    }
}
