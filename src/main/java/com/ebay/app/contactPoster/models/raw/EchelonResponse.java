/*
 * Reads an evaluation-response XML body in the echelon namespace and answers whether the evaluated
 * request may go ahead.
 */
package com.ebay.app.contactPoster.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The response we get back from Echelon.
 */
@Root(name = "evaluation-response", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/echelon/v1", prefix = "echelon")
public class EchelonResponse {
    /**
     * Each field starts as an empty string, so an absent element leaves a non-null value.
     */
    @Element(name = "action", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    public String action = "";

    @Element(name = "message", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    public String message = "";

    @Element(name = "value", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    public String value = "";

    public enum RateLimitPermission {
        ALLOW,
        BLOCK
    }

    /**
     * Compares action with ALLOW, ignoring case: allow gives true, while BLOCK, an empty action or
     * any other word gives false.
     */
    public boolean isAllowed() {
        return RateLimitPermission.ALLOW.toString().equalsIgnoreCase(action);
    }
}
