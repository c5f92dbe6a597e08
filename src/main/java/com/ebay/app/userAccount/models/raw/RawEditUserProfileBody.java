/*
 * The map constructor builds this from a map of changed values. It converts the app's Gender and
 * BillingAddress into the XML forms that CapiUserProfileMapper reads back, so a partial edit uses
 * the same element names as a full profile.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.Map;

/**
 * Simple XML body of CAPI PATCH `users/{userId}/profile`: only the values being changed, taken from
 * a map keyed like UserProfileManager's (UserDisplayName, UserPhotoEnabled, UserGender,
 * UserBillingAddress). Absent values are not written.
 */
@Root(name = "user-profile", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawEditUserProfileBody {

    @Element(name = "display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String displayName;

    @Element(name = "photo-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean photoEnabled;

    @Element(name = "gender", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String gender;

    @Element(name = "billing-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawBillingAddress billingAddress;

    /**
     * Simple XML needs this empty constructor to build the object when reading.
     */
    public RawEditUserProfileBody() {
    }

    /**
     * Each value is cast to its expected type, so a map entry of another type throws
     * ClassCastException; keys other than the four are ignored.
     */
    public RawEditUserProfileBody(Map<String, Object> newValues) {
        displayName = (String) newValues.get("UserDisplayName");
        photoEnabled = (Boolean) newValues.get("UserPhotoEnabled");
        UserProfile.Gender newGender = (UserProfile.Gender) newValues.get("UserGender");
        // Stored as the enum constant name, the form CapiUserProfileMapper matches back to a
        // Gender.
        gender = newGender != null ? newGender.name() : null;
        BillingAddress address = (BillingAddress) newValues.get("UserBillingAddress");
        // Without an address the element stays null and is left out; with one, every part is
        // copied, nulls included.
        if (address != null) {
            billingAddress = new RawBillingAddress();
            billingAddress.street = address.getStreet();
            billingAddress.additionalDeliveryInfo = address.getAdditionalDeliveryInfo();
            billingAddress.city = address.getCity();
            billingAddress.state = address.getState();
            billingAddress.zipCode = address.getZipCode();
            billingAddress.country = address.getCountry();
        }
    }
}
