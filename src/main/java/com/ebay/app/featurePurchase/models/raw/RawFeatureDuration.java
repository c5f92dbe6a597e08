/*
 * Reads and writes a feature-duration element whose optional value and period children take their
 * names from the field names. The value child lives in the types namespace. Period is a nested
 * element that itself wraps a single optional value.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-duration", strict = false)
@Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat")
@NamespaceList({
        @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat"),
        @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")})
public class RawFeatureDuration {

    @Element(required = false)
    @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")
    public String value;

    @Root(name = "period")
    @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")
    public static class Period {
        /**
         * The empty constructor lets Simple XML build a Period while reading; the other
         * constructor fills value when building one in code.
         */
        public Period() {}

        public Period(String value) {
            this.value = value;
        }

        @Element(required = false)
        @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")
        public String value;
    }

    // Left null when the duration has no period child.
    @Element(required = false)
    public Period period;
}
