/*
 * Maps one alert-destination XML element in the ad namespace onto fields that Simple XML fills,
 * skipping unknown children. Destination type and status arrive as nested elements, each wrapped
 * in a small class holding one value string. The destination and the alert frequency are plain
 * optional text. Equality and hashing cover all four fields, and the wrappers compare by their
 * value, so two destinations parsed from identical XML are equal.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "alert-destination", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAlertDestination {

    /**
     * Required by default, so parsing fails when the destination-type element is missing.
     */
    @Element(name = "destination-type")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiDestinationType destinationType;

    @Element(required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String destination;

    /**
     * Also required, and the status text sits in a nested value element rather than directly
     * inside status.
     */
    @Element(name = "status")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiStatusType statusType;

    /**
     * Optional, so the field stays null when the element is absent.
     */
    @Element(name = "alert-frequency", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String frequency;

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || RawCapiAlertDestination.class != o.getClass()) return false;

        RawCapiAlertDestination that = (RawCapiAlertDestination) o;

        // Each field is compared null-safely: two nulls count as equal, while one null against a
        // value counts as different.
        if(destinationType != null ? !destinationType.equals(that.destinationType) : that.destinationType != null) return false;
        if(destination != null ? !destination.equals(that.destination) : that.destination != null) return false;
        if(statusType != null ? !statusType.equals(that.statusType) : that.statusType != null) return false;
        return frequency != null ? frequency.equals(that.frequency) : that.frequency == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals checks, in the same order, so equal objects
        // always hash alike.
        int result = destinationType != null ? destinationType.hashCode() : 0;
        result = 31 * result + (destination != null ? destination.hashCode() : 0);
        result = 31 * result + (statusType != null ? statusType.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        return result;
    }

    /**
     * Wraps the value child of destination-type; its equality and hash depend on that string
     * alone.
     */
    public static class RawCapiDestinationType {

        @Element
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
        public String value;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawCapiDestinationType.class != o.getClass()) return false;

            RawCapiDestinationType that = (RawCapiDestinationType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }

    /**
     * Has the same shape as the destination-type wrapper, but for the value child of the status
     * element.
     */
    public static class RawCapiStatusType {

        @Element
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
        public String value;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawCapiStatusType.class != o.getClass()) return false;

            RawCapiStatusType that = (RawCapiStatusType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }
}
