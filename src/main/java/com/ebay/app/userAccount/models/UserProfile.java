/*
 * Holds one user's account and profile values behind getters and setters, where a few getters
 * derive their answer instead of returning the field: the real ids fall back to the ids, the
 * contact e-mail falls back to the account e-mail, the display name is never null, and the profile
 * image prefers a local file over the server url. Boxed fields stay null until set, so callers can
 * tell unknown from false or zero, while primitive booleans default to false. The copy constructor
 * builds a new billing address but shares the ratings object and the social provider list with its
 * source.
 */
package com.ebay.app.userAccount.models;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * A user's profile as the app uses it, mapped from the CAPI or PAPI raw profile.
 */
public class UserProfile {

    /**
     * The gender field may also be null, which none of these values stands for.
     */
    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }

    /**
     * The id used across the app; getRealUserId falls back to it.
     */
    private String userId;
    /**
     * Null unless set, in which case getRealUserId answers userId, so the two differ only after
     * setRealUserId.
     */
    private String realUserId;
    private String hashedUserId;
    private String realHashedUserId;
    private String userEmail;
    private String hashedUserEmail;
    private String hashedUserEmailHex;
    private String primaryContactEmail;
    private String displayName;
    private String nickName;
    private String phoneNumber;
    /**
     * Null until set, which is distinct from Gender.UNKNOWN.
     */
    private Gender gender;
    /**
     * Boxed so an unknown age bound is null rather than 0; each bound has its own setter, so one
     * may be set without the other.
     */
    private Integer ageRangeMin;
    private Integer ageRangeMax;
    private BillingAddress billingAddress;
    private String profileImageUrl;
    /**
     * A file path with no getter of its own; getProfileImage reads it and lets it win over
     * profileImageUrl.
     */
    private String localProfilePicture;
    /**
     * Null until set; the getter returns the boxed value, so unboxing a null into a boolean throws
     * a NullPointerException.
     */
    private Boolean userPhotoEnabled;
    private String userRegistrationDate;
    private String userWebsite;
    private String casVipLogoURL;
    private String casBusinessName;
    /**
     * Primitive, so false both when the server said no and when it was never set; the Boolean
     * fields keep that difference as null.
     */
    private boolean emailVerified;
    private boolean acceptsPaypal;
    private boolean p2pPaypalLinked;
    private Integer activeAdCount;
    private Integer responseRate;
    private Long averageMessagingResponseTimeMS;
    private String userResponseTimeText;
    private Boolean sendMarketingEmail;
    private Boolean sendUpsellEmail;
    private boolean termsAccepted;
    private UserRatings userRatings;
    private List<String> socialProviders;

    /**
     * Leaves every object field null and every primitive boolean false until the setters fill them
     * in.
     */
    public UserProfile() {
    }

    /**
     * The profile of a new registration: its display name, the terms and the marketing choice.
     */
    public UserProfile(String displayName, boolean termsAccepted, boolean marketingOptIn) {
        this.displayName = displayName;
        this.termsAccepted = termsAccepted;
        // One marketing choice sets both e-mail preferences, so a new registration cannot opt into
        // only one of them.
        this.sendMarketingEmail = marketingOptIn;
        this.sendUpsellEmail = marketingOptIn;
    }

    /**
     * Copies every field of other; other must not be null, or the first read throws a
     * NullPointerException.
     */
    public UserProfile(UserProfile other) {
        userId = other.userId;
        realUserId = other.realUserId;
        hashedUserId = other.hashedUserId;
        realHashedUserId = other.realHashedUserId;
        userEmail = other.userEmail;
        hashedUserEmail = other.hashedUserEmail;
        hashedUserEmailHex = other.hashedUserEmailHex;
        primaryContactEmail = other.primaryContactEmail;
        displayName = other.displayName;
        nickName = other.nickName;
        phoneNumber = other.phoneNumber;
        gender = other.gender;
        ageRangeMin = other.ageRangeMin;
        ageRangeMax = other.ageRangeMax;
        // Gets a new BillingAddress built from the source's rather than the same object; a null
        // address stays null.
        billingAddress = other.billingAddress != null ? new BillingAddress(other.billingAddress) : null;
        profileImageUrl = other.profileImageUrl;
        localProfilePicture = other.localProfilePicture;
        userPhotoEnabled = other.userPhotoEnabled;
        userRegistrationDate = other.userRegistrationDate;
        userWebsite = other.userWebsite;
        casVipLogoURL = other.casVipLogoURL;
        casBusinessName = other.casBusinessName;
        emailVerified = other.emailVerified;
        acceptsPaypal = other.acceptsPaypal;
        p2pPaypalLinked = other.p2pPaypalLinked;
        activeAdCount = other.activeAdCount;
        responseRate = other.responseRate;
        averageMessagingResponseTimeMS = other.averageMessagingResponseTimeMS;
        userResponseTimeText = other.userResponseTimeText;
        sendMarketingEmail = other.sendMarketingEmail;
        sendUpsellEmail = other.sendUpsellEmail;
        termsAccepted = other.termsAccepted;
        // The ratings object and, below, the social provider list are the same instances as the
        // source's, so a change to that list through either profile is seen by both.
        userRatings = other.userRatings;
        socialProviders = other.socialProviders;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The id the server sent; differs from getUserId only for a proxy account.
     */
    public String getRealUserId() {
        // Example: userId "u1" with realUserId null gives "u1"; after setRealUserId("p9") this
        // gives "p9" while getUserId still gives "u1".
        return realUserId != null ? realUserId : userId;
    }

    public void setRealUserId(String realUserId) {
        this.realUserId = realUserId;
    }

    public String getHashedUserId() {
        return hashedUserId;
    }

    public void setHashedUserId(String hashedUserId) {
        this.hashedUserId = hashedUserId;
    }

    public String getRealHashedUserId() {
        // Same fallback as getRealUserId: a null realHashedUserId makes this return hashedUserId.
        return realHashedUserId != null ? realHashedUserId : hashedUserId;
    }

    public void setRealHashedUserId(String realHashedUserId) {
        this.realHashedUserId = realHashedUserId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getHashedUserEmail() {
        return hashedUserEmail;
    }

    public void setHashedUserEmail(String hashedUserEmail) {
        this.hashedUserEmail = hashedUserEmail;
    }

    public String getHashedUserEmailHex() {
        return hashedUserEmailHex;
    }

    public void setHashedUserEmailHex(String hashedUserEmailHex) {
        this.hashedUserEmailHex = hashedUserEmailHex;
    }

    /**
     * The e-mail that replies go to; the account e-mail when none is set.
     */
    public String getPrimaryContactEmail() {
        // TextUtils.isEmpty treats null and "" alike, so an empty contact e-mail also falls back;
        // when both are empty, userEmail is returned as it is, possibly null.
        return !TextUtils.isEmpty(primaryContactEmail) ? primaryContactEmail : userEmail;
    }

    public void setPrimaryContactEmail(String primaryContactEmail) {
        this.primaryContactEmail = primaryContactEmail;
    }

    /**
     * Never null: "" when the profile has no display name.
     */
    public String getDisplayName() {
        // Callers can use the result without a null check, but an empty name and a missing one
        // look the same.
        return displayName != null ? displayName : "";
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The name the signed-in user goes by: the display name, else the nickname.
     */
    public String getCurrentUserDisplayName() {
        // Unlike getDisplayName this can return null: a null or empty displayName yields nickName,
        // which may itself be null or empty.
        return !TextUtils.isEmpty(displayName) ? displayName : nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Integer getAgeRangeMin() {
        return ageRangeMin;
    }

    public void setAgeRangeMin(Integer ageRangeMin) {
        this.ageRangeMin = ageRangeMin;
    }

    public Integer getAgeRangeMax() {
        return ageRangeMax;
    }

    public void setAgeRangeMax(Integer ageRangeMax) {
        this.ageRangeMax = ageRangeMax;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setLocalProfilePicture(String localProfilePicture) {
        this.localProfilePicture = localProfilePicture;
    }

    /**
     * The picture to show: a local picture not yet uploaded wins over the server's url.
     */
    public Uri getProfileImage() {
        // Example: a local path "/sdcard/p.jpg" gives a file uri of that path even when
        // profileImageUrl is set; setting the local path to null or "" lets the url show again.
        if (!TextUtils.isEmpty(localProfilePicture)) {
            return Uri.fromFile(new File(localProfilePicture));
        }
        // Null when neither a local picture nor a url is set, so callers must handle a missing
        // image.
        return !TextUtils.isEmpty(profileImageUrl) ? Uri.parse(profileImageUrl) : null;
    }

    public Boolean getUserPhotoEnabled() {
        return userPhotoEnabled;
    }

    public void setUserPhotoEnabled(Boolean userPhotoEnabled) {
        this.userPhotoEnabled = userPhotoEnabled;
    }

    public String getUserRegistrationDate() {
        return userRegistrationDate;
    }

    public void setUserRegistrationDate(String userRegistrationDate) {
        this.userRegistrationDate = userRegistrationDate;
    }

    public String getUserWebsite() {
        return userWebsite;
    }

    public void setUserWebsite(String userWebsite) {
        this.userWebsite = userWebsite;
    }

    public String getCasVipLogoURL() {
        return casVipLogoURL;
    }

    public void setCasVipLogoURL(String casVipLogoURL) {
        this.casVipLogoURL = casVipLogoURL;
    }

    public String getCasBusinessName() {
        return casBusinessName;
    }

    public void setCasBusinessName(String casBusinessName) {
        this.casBusinessName = casBusinessName;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean getAcceptsPaypal() {
        return acceptsPaypal;
    }

    public void setAcceptsPaypal(boolean acceptsPaypal) {
        this.acceptsPaypal = acceptsPaypal;
    }

    public boolean isP2pPaypalLinked() {
        return p2pPaypalLinked;
    }

    public void setP2pPaypalLinked(boolean p2pPaypalLinked) {
        this.p2pPaypalLinked = p2pPaypalLinked;
    }

    public Integer getActiveAdCount() {
        return activeAdCount;
    }

    public void setActiveAdCount(Integer activeAdCount) {
        this.activeAdCount = activeAdCount;
    }

    public Integer getResponseRate() {
        return responseRate;
    }

    public void setResponseRate(Integer responseRate) {
        this.responseRate = responseRate;
    }

    public Long getAverageMessagingResponseTimeMS() {
        return averageMessagingResponseTimeMS;
    }

    public void setAverageMessagingResponseTimeMS(Long averageMessagingResponseTimeMS) {
        this.averageMessagingResponseTimeMS = averageMessagingResponseTimeMS;
    }

    public String getUserResponseTimeText() {
        return userResponseTimeText;
    }

    public void setUserResponseTimeText(String userResponseTimeText) {
        this.userResponseTimeText = userResponseTimeText;
    }

    public Boolean getSendMarketingEmail() {
        return sendMarketingEmail;
    }

    public void setSendMarketingEmail(Boolean sendMarketingEmail) {
        this.sendMarketingEmail = sendMarketingEmail;
    }

    public Boolean getSendUpsellEmail() {
        return sendUpsellEmail;
    }

    public void setSendUpsellEmail(Boolean sendUpsellEmail) {
        this.sendUpsellEmail = sendUpsellEmail;
    }

    /**
     * Set by the registration constructor; the default constructor leaves it false.
     */
    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public UserRatings getUserRatings() {
        return userRatings;
    }

    public void setUserRatings(UserRatings userRatings) {
        this.userRatings = userRatings;
    }

    /**
     * The social sign-in services linked to the account (e.g. "google", "facebook").
     */
    public List<String> getSocialProviders() {
        // Returns the stored list itself, not a copy; null until set.
        return socialProviders;
    }

    public void setSocialProviders(List<String> socialProviders) {
        this.socialProviders = socialProviders;
    }
}
