/*
 * Registration body for Simple XML: every element is optional, and the profile is nested as a full
 * user-profile element.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML body of CAPI `users` (register): the credentials and the new profile.
 */
@Root(name = "user-registration", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserRegistrationRequest {

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String email;

    @Element(name = "password", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String password;

    /**
     * A profile such as one from CapiUserProfileMapper.createRawUserProfile fits here; a null
     * profile leaves the element out.
     */
    @Element(name = "user-profile", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawCapiUserProfile profile;

    /**
     * Simple XML builds the object through this empty constructor when reading.
     */
    public RawCapiUserRegistrationRequest() {
    }

    /**
     * Sets all three parts of the body to send.
     */
    public RawCapiUserRegistrationRequest(String email, String password, RawCapiUserProfile profile) {
        this.email = email;
        this.password = password;
        this.profile = profile;
    }
}
