/*
 * Carries what is needed to activate an account, serialized by Simple XML with every element
 * optional.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML body of CAPI `users/activate`: the activation token from the e-mail link and its signature.
 */
@Root(name = "user-activation", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiAccountActivationRequest {

    @Element(name = "token", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String token;

    @Element(name = "signature", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String signature;

    /**
     * Simple XML uses the empty constructor when it builds the object from XML.
     */
    public RawCapiAccountActivationRequest() {
    }

    /**
     * Fills the body to send; a null token or signature is left out of the XML.
     */
    public RawCapiAccountActivationRequest(String token, String signature) {
        this.token = token;
        this.signature = signature;
    }
}
