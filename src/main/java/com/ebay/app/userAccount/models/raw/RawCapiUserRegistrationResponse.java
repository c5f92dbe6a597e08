/*
 * CapiUserRegistrationMapper hands id and email to UserRegistration.getBuilder. Both elements are
 * optional, so a response missing either passes null for it, and unknown elements are skipped
 * because strict is false.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML model of the CAPI `users` (register) response: the new user.
 */
@Root(name = "user-registration", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserRegistrationResponse {

    @Element(name = "id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String id;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String email;
}
