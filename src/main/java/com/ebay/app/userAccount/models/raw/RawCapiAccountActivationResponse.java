package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML model of the CAPI `users/activate` response: the token, with a signature when it can sign in.
 */
@Root(name = "user-activation", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiAccountActivationResponse {

    @Element(name = "token", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String token;

    @Element(name = "signature", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String signature;
}
