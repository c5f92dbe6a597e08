/*
 * Binds an XML element whose optional default attribute and optional text body each read as a
 * Boolean and stay null when absent. Non-strict mode lets unknown content be skipped.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class BooleanWithDefault {
    @Attribute(required = false, name = "default")
    public Boolean defaultValue;

    @Text(required = false)
    public Boolean value;

    public BooleanWithDefault(Boolean defaultValue, Boolean value) {
        this.defaultValue = defaultValue;
        this.value = value;
    }

    /**
     * Lets Simple XML create an empty instance and then fill its fields while reading.
     */
    public BooleanWithDefault() {
    }
}
