/*
 * Simple XML mapping for one namespaced reason element with its id, localized name, and email and
 * comment flags. Unlike the body, all four elements use the default required setting, so a reason
 * missing any of them fails to deserialize. strict = false lets unknown child elements through.
 * Fields are package-visible, with plain getters and setters.
 */
package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * strict = false skips elements and attributes in the reason that have no matching field.
 */
@Root(name = "reason", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
public class RawFlagAdReason {

    /**
     * Required by default: an absent localized-name element makes deserialization fail.
     */
    @Element(name = "localized-name")
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    String mLocalizedName;

    @Element(name = "id-name")
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    String mIdName;

    /**
     * Booleans are read from the element's text content.
     */
    @Element(name = "requires-email")
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    boolean mRequiresEmail;

    @Element(name = "requires-additional-comment")
    @Namespace(reference = "http://www.marketplace.example/schema/flag/v1", prefix = "flag")
    boolean mRequiresAdditionalComment;

    public String getIdName() {
        return mIdName;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public boolean requiresAdditionalComment() {
        return mRequiresAdditionalComment;
    }

    public boolean requiresEmail() {
        return mRequiresEmail;
    }

    public void setIdName(String idName) {
        mIdName = idName;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    public void setRequiresAdditionalComment(boolean requiresAdditionalComment) {
        mRequiresAdditionalComment = requiresAdditionalComment;
    }

    public void setRequiresEmail(boolean requiresEmail) {
        mRequiresEmail = requiresEmail;
    }
}
