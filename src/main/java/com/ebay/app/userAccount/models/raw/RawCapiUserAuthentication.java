/*
 * Read by Simple XML with unknown elements skipped; every value is optional, so any missing one
 * stays null rather than failing the read.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML model of the CAPI `users/login` response: the signed-in user and the access token.
 */
@Root(name = "user-login", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserAuthentication {

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String email;

    /**
     * The element is called id in XML but lands in userId here.
     */
    @Element(name = "id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userId;

    @Element(name = "token", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String token;
}
