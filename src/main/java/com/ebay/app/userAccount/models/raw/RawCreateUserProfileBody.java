/*
 * Simple XML body that skips unknown elements when read; the display name and e-mail are left out
 * when null.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML body of CAPI `users/{username}/profile` (create): name, e-mail and marketing choice.
 */
@Root(name = "user-profile", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCreateUserProfileBody {

    @Element(name = "display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userDisplayName;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userEmail;

    /**
     * A primitive boolean, so the element is always written, as false unless set; it can never be
     * left out the way the two strings can.
     */
    @Element(name = "send-marketing-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean marketingOptIn;
}
