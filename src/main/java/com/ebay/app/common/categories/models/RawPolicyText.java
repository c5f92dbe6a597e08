/*
 * Binds the text body of an ad-namespace policy-text XML element to one string; strict=false
 * tolerates unexpected content.
 */
package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "policy-text", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPolicyText {
    @Text
    public String mPolicyText;
}
