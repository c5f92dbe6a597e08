/*
 * Simple XML model of a policy-required element: title and description are attributes, and the
 * policy texts come from a wrapped policy-texts list of RawPolicyText items, each left null when
 * missing.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false,name = "policy-required")
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPolicyRequired {

    @Attribute(name = "description", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String description;

    @Attribute(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String title;

    @ElementList(name = "policy-texts", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawPolicyText> policyTexts;

}
