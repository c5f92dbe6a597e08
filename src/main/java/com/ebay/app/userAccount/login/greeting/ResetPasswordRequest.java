/*
 * Models the reset-password request body that Simple XML serializes, with every element in the
 * user v1 namespace. Email, id, password and token are required elements, while signature is
 * optional. The constructor stores all five values exactly as given.
 */
package com.ebay.app.userAccount.login.greeting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reset-password")
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class ResetPasswordRequest {

    @Element(name = "email", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String email;

    @Element(name = "id", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userId;

    @Element(name = "password", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String password;

    @Element(name = "token", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String token;

    /**
     * required = false lets the element be left out when signature is null.
     */
    @Element(name = "signature", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String signature;

    public ResetPasswordRequest(final String email, final String userId, final String password, final String token, final String signature) {
        this.email = email;
        this.userId = userId;
        this.password = password;
        this.token = token;
        this.signature = signature;
    }
}
