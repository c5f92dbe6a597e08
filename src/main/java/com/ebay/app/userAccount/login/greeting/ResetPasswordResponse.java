/*
 * Maps the reset-password XML reply. strict = false makes unknown elements be ignored, and any of
 * email, id or user-nickname may be absent, which leaves its field null.
 */
package com.ebay.app.userAccount.login.greeting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reset-password", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class ResetPasswordResponse {

    @Element(name = "email", required = false)
    public String mUserEmail;

    @Element(name = "id", required = false)
    public String mUserId;

    @Element(name = "user-nickname", required = false)
    public String mUserNickname;
}
