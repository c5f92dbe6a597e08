/*
 * CapiUserProfileMapper reads every field here into a UserProfile. Through createRawUserProfile it
 * writes back only the fields the user can change, leaving server-side ones such as the hashed
 * ids, counts and rates null. Flags and numbers use wrapper types so that a missing element stays
 * null instead of turning into false or 0.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML model of a CAPI user profile (`users/{id}/profile`), also sent to edit the profile
 * and inside a registration request. Every element is optional; unknown ones are skipped.
 */
@Root(name = "user-profile", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserProfile {

    @Element(name = "user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userId;

    @Element(name = "hashed-user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String hashedUserId;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String email;

    @Element(name = "hashed-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String hashedEmail;

    @Element(name = "hashed-email-hex", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String hashedEmailHex;

    @Element(name = "primary-contact-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String primaryContactEmail;

    @Element(name = "display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String displayName;

    @Element(name = "nickname", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String nickname;

    /**
     * The XML element is phone, read into phoneNumber.
     */
    @Element(name = "phone", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String phoneNumber;

    /**
     * Holds an enum constant name; CapiUserProfileMapper turns names it does not know into
     * UNKNOWN.
     */
    @Element(name = "gender", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String gender;

    /**
     * A missing bound stays null and is passed on as null, not 0.
     */
    @Element(name = "age-range-min", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer ageRangeMin;

    @Element(name = "age-range-max", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer ageRangeMax;

    @Element(name = "billing-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawBillingAddress billingAddress;

    /**
     * Only the URL of the first picture link is read; writing puts in a single link sized VIP.
     */
    @Element(name = "picture", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawUserPicture picture;

    /**
     * Unlike the email-verified, accepts-paypal, paypal-p2p-linked and terms-accepted flags, which
     * fall back to false, a missing photo-enabled stays null in the profile.
     */
    @Element(name = "photo-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean photoEnabled;

    /**
     * Kept as the raw string; nothing here parses the date.
     */
    @Element(name = "registration-date", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String registrationDate;

    @Element(name = "website", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String website;

    @Element(name = "cas-vip-logo-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String casVipLogoUrl;

    @Element(name = "cas-business-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String casBusinessName;

    /**
     * When absent, CapiUserProfileMapper reads this as false; the same holds for accepts-paypal,
     * paypal-p2p-linked and terms-accepted.
     */
    @Element(name = "email-verified", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean emailVerified;

    @Element(name = "accepts-paypal", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean acceptsPaypal;

    @Element(name = "paypal-p2p-linked", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean paypalP2pLinked;

    @Element(name = "active-ad-count", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer activeAdCount;

    @Element(name = "response-rate", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer responseRate;

    /**
     * The average response time in milliseconds, a Long, passed on as
     * averageMessagingResponseTimeMS.
     */
    @Element(name = "avg-response-time-ms", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Long avgResponseTimeMs;

    /**
     * The text form of the response time, passed on as userResponseTimeText beside the numeric
     * value.
     */
    @Element(name = "response-time-text", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String responseTimeText;

    /**
     * Written back from the profile on edit or registration, so a null choice leaves the element
     * out.
     */
    @Element(name = "send-marketing-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean sendMarketingEmail;

    @Element(name = "send-upsell-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean sendUpsellEmail;

    @Element(name = "terms-accepted", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean termsAccepted;

    /**
     * The only accessor; the mappers use the public fields directly.
     */
    public String getDisplayName() {
        return displayName;
    }
}
