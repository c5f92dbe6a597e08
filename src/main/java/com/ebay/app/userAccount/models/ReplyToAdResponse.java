/*
 * Maps the reply-to-ad XML body with Simple XML; strict=false lets unknown elements pass, and the
 * single optional field stays null when absent.
 */
package com.ebay.app.userAccount.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Element;

@Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
@Root(name="reply-to-ad", strict = false)
public class ReplyToAdResponse {
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    @Element(name = "hashed-user-email-hex", required = false)
    private String mHashedUserEmailHex;

    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }
}
