/*
 * Holds a name and value pair of any types. TemplateConverter writes one as an element whose name
 * is the pair's name and whose text is its value. The no-argument constructor leaves both null.
 */
package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Element(type = Template.class, required = false)
@Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
@Root(strict = false)
public class Template<K, V> {
    private K mName;
    private V mValue;

    public Template() {}

    public Template(K pName, V pValue) {
        mName = pName;
        mValue = pValue;
    }

    public K getName() {
        return mName;
    }

    public V getValue() {
        return mValue;
    }
}
