/*
 * Simple XML binding of one ad. The class-level namespace puts the root in the ad namespace, and
 * each field's own annotation names the namespace of its element, so matching is by local name
 * plus namespace. Root and every nested class set strict to false, so unmapped content is skipped.
 * The nested classes model sub-elements: Value wraps a typed value, Price and Address group their
 * children, Option and Feature carry name attributes, and AdSlot holds partner content. The fields
 * are public and mutable and are filled by the deserializer.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An ad as the XML API sends it (ads/{id}, and each ad of an ad list). The element names are those
 * of the posted form, TkAd; values of a fixed set (ad type, status, price type...) sit in a value
 * child. Every part is optional, because the _in parameter of a request picks the parts sent.
 */
@Root(name = "ad", strict = false)
@NamespaceList({
        // Declares these prefixes on the root element, so child elements in these namespaces can
        // be written with the short prefix.
        @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1"),
        @Namespace(prefix = "loc", reference = "http://www.belrevex.com/schema/location/v1"),
        @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
        @Namespace(prefix = "pic", reference = "http://www.belrevex.com/schema/picture/v1"),
        @Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1"),
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
})
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAd {
    // Annotation values must be compile-time constants, so the two most used namespaces are kept
    // here; the others are written out in each annotation.
    private static final String AD = "http://www.belrevex.com/schema/ad/v1";
    private static final String TYPES = "http://www.belrevex.com/schema/types/v1";

    // The id, locale and version are attributes of the ad element itself, not child elements.
    @Attribute(name = "id", required = false)
    public String id;

    @Attribute(name = "locale", required = false)
    public String locale;

    @Attribute(name = "version", required = false)
    public String version;

    // data=true makes Simple XML write the text as a CDATA section, so markup characters in a
    // title or description survive.
    @Element(name = "title", required = false, data = true)
    @Namespace(reference = AD)
    public String title;

    @Element(name = "description", required = false, data = true)
    @Namespace(reference = AD)
    public String description;

    // Category and locations reuse raw models from their own packages, each in its own namespace.
    @Element(name = "category", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public RawCapiCategory category;

    // Not inline: the location entries sit inside a locations wrapper element, unlike links
    // further down.
    @ElementList(name = "locations", entry = "location", required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> locations;

    // Ad type and status are wrapped in Value; read them through getValue, which gives null when
    // the value child is absent.
    @Element(name = "ad-type", required = false)
    @Namespace(reference = AD)
    public Value adType;

    @Element(name = "ad-status", required = false)
    @Namespace(reference = AD)
    public Value adStatus;

    @Element(name = "phone", required = false)
    @Namespace(reference = AD)
    public String phone;

    @Element(name = "email", required = false)
    @Namespace(reference = AD)
    public String email;

    // Kept as text, not parsed into a boolean here.
    @Element(name = "visible-on-map", required = false)
    @Namespace(reference = AD)
    public String visibleOnMap;

    @Element(name = "poster-contact-name", required = false)
    @Namespace(reference = AD)
    public String posterContactName;

    @Element(name = "poster-contact-email", required = false)
    @Namespace(reference = AD)
    public String posterContactEmail;

    @Element(name = "ad-address", required = false)
    @Namespace(reference = AD)
    public Address address;

    // Price groups the price type, the amount and the currency code.
    @Element(name = "price", required = false)
    @Namespace(reference = AD)
    public Price price;

    @Element(name = "highest-price", required = false)
    @Namespace(reference = AD)
    public String highestPrice;

    // Wrapped in Value like the ad type, so the frequency is read through getValue.
    @Element(name = "price-frequency", required = false)
    @Namespace(reference = AD)
    public Value priceFrequency;

    @ElementList(name = "pictures", entry = "picture", required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    public List<RawCapiPicture> pictures;

    @ElementList(name = "attributes", entry = "attribute", required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributes;

    // All four date-times stay as text; nothing here parses them.
    @Element(name = "creation-date-time", required = false)
    @Namespace(reference = AD)
    public String creationDateTime;

    @Element(name = "start-date-time", required = false)
    @Namespace(reference = AD)
    public String startDateTime;

    @Element(name = "end-date-time", required = false)
    @Namespace(reference = AD)
    public String endDateTime;

    @Element(name = "modification-date-time", required = false)
    @Namespace(reference = AD)
    public String modificationDateTime;

    // The same counters as the statistics answer, but sent inside the ad itself.
    @Element(name = "rank", required = false)
    @Namespace(reference = AD)
    public String rank;

    @Element(name = "view-ad-count", required = false)
    @Namespace(reference = AD)
    public String viewAdCount;

    @Element(name = "map-view-count", required = false)
    @Namespace(reference = AD)
    public String mapViewCount;

    @Element(name = "phone-click-count", required = false)
    @Namespace(reference = AD)
    public String phoneClickCount;

    @Element(name = "reply-count", required = false)
    @Namespace(reference = AD)
    public String replyCount;

    // Here the element is watchlist-count; the statistics answer names the same count watch-count.
    @Element(name = "watchlist-count", required = false)
    @Namespace(reference = AD)
    public String watchlistCount;

    @Element(name = "ad-external-reference-id", required = false)
    @Namespace(reference = AD)
    public String externalReferenceId;

    @Element(name = "ad-source-id", required = false)
    @Namespace(reference = AD)
    public String sourceId;

    @Element(name = "ad-channel-id", required = false)
    @Namespace(reference = AD)
    public String channelId;

    @Element(name = "neighborhood", required = false)
    @Namespace(reference = AD)
    public String neighborhood;

    @Element(name = "user-id", required = false)
    @Namespace(reference = AD)
    public String userId;

    @Element(name = "account-id", required = false)
    @Namespace(reference = AD)
    public String accountId;

    @Element(name = "account-vat", required = false)
    @Namespace(reference = AD)
    public String accountVat;

    // Element names match case-sensitively, so this camel-case name must stay exactly as the
    // server sends it.
    @Element(name = "replyTemplate", required = false)
    @Namespace(reference = AD)
    public String replyTemplate;

    // Inline: each link element is a direct child of the ad, with no wrapper element.
    @ElementList(entry = "link", inline = true, required = false, empty = false)
    @Namespace(reference = AD)
    public List<RawCapiLink> links;

    @Element(name = "user-logos", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public UserLogos userLogos;

    // ExtendedInfoMapper copies this part's display flags and property groups into an ExtendedInfo
    // and marks its properties loaded.
    @Element(name = "extended-info", required = false)
    @Namespace(reference = AD)
    public RawCapiExtendedInfo extendedInfo;

    // Price options and contact methods share the Option shape: a name attribute plus a text
    // value.
    @ElementList(name = "price-options", entry = "price-option", required = false, empty = false)
    @Namespace(reference = AD)
    public List<Option> priceOptions;

    @ElementList(name = "contact-methods", entry = "contact-method", required = false, empty = false)
    @Namespace(reference = AD)
    public List<Option> contactMethods;

    @ElementList(name = "features-active", entry = "feature-active", required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    public List<Feature> featuresActive;

    @Element(name = "feature-group-active", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    public FeatureGroup featureGroupActive;

    // Holds the nested AdSlot below, not the Parcelable AdSlot of the adTabs package; inside this
    // file the nested name hides the other one.
    @ElementList(name = "adSlots", entry = "adSlot", required = false, empty = false)
    @Namespace(reference = AD)
    public List<AdSlot> adSlots;

    /**
     * A value of a fixed set, e.g. ad-type OFFERED, with its label for display.
     */
    @Root(strict = false)
    public static class Value {
        /**
         * The typed value sits in the types namespace even where the element that wraps it is in
         * the ad namespace.
         */
        @Element(name = "value", required = false)
        @Namespace(reference = TYPES)
        public SupportedValue value;

        public Value() {
        }

        /**
         * Only the value is set; the second argument passed to SupportedValue is null.
         */
        public Value(String value) {
            this.value = new SupportedValue(value, null);
        }

        /**
         * Null-safe, so an ad whose value child is missing yields null instead of throwing.
         */
        public String getValue() {
            return value == null ? null : value.value;
        }
    }

    @Root(strict = false)
    public static class Address {
        @Element(name = "full-address", required = false)
        @Namespace(reference = AD)
        public String fullAddress;

        @Element(name = "street", required = false)
        @Namespace(reference = AD)
        public String street;

        @Element(name = "city", required = false)
        @Namespace(reference = AD)
        public String city;

        @Element(name = "state", required = false)
        @Namespace(reference = AD)
        public String state;

        @Element(name = "zip-code", required = false)
        @Namespace(reference = AD)
        public String zipCode;

        /**
         * Coordinates and radius arrive as text and are not converted here.
         */
        @Element(name = "latitude", required = false)
        @Namespace(reference = AD)
        public String latitude;

        @Element(name = "longitude", required = false)
        @Namespace(reference = AD)
        public String longitude;

        @Element(name = "radius", required = false)
        @Namespace(reference = AD)
        public String radius;
    }

    @Root(strict = false)
    public static class Price {
        /**
         * The price element is in the ad namespace, but its three children are in the types
         * namespace.
         */
        @Element(name = "price-type", required = false)
        @Namespace(reference = TYPES)
        public Value priceType;

        @Element(name = "amount", required = false)
        @Namespace(reference = TYPES)
        public String amount;

        /**
         * The currency code is itself wrapped in Value, so it is read through getValue like the
         * price type.
         */
        @Element(name = "currency-iso-code", required = false)
        @Namespace(reference = TYPES)
        public Value currencyIsoCode;
    }

    /**
     * A named flag of the ad (a price option such as "OR_BEST_OFFER", or a contact method such as
     * "phone") and whether it is on.
     */
    @Root(strict = false)
    public static class Option {
        /**
         * The name comes from an attribute and the value from the element's text, e.g. name
         * "OR_BEST_OFFER" with text "true".
         */
        @Attribute(name = "name", required = false)
        public String name;

        @Text(required = false)
        public String value;

        /**
         * The deserializer builds options through this no-argument constructor before it fills the
         * fields.
         */
        public Option() {
        }

        public Option(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    @Root(strict = false)
    public static class Feature {
        @Attribute(name = "name", required = false)
        public String name;

        /**
         * The end date stays as text.
         */
        @Element(name = "end-date", required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
        public String endDate;
    }

    @Root(strict = false)
    public static class FeatureGroup {
        /**
         * A feature group carries only attributes: its name and a label already localized by the
         * server.
         */
        @Attribute(name = "name", required = false)
        public String name;

        @Attribute(name = "localized-label", required = false)
        public String localizedLabel;
    }

    @Root(strict = false)
    public static class UserLogos {
        /**
         * Inline: the link elements sit directly under user-logos; the list starts empty rather
         * than null.
         */
        @ElementList(entry = "link", inline = true, required = false, empty = false)
        @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
        public List<RawCapiLink> links = new ArrayList<>();
    }

    /**
     * A place for partner content: a tab of the ad's page (label, target, analytics label, icon),
     * or, on an ad list, the partner's search and item URLs.
     */
    @Root(strict = false)
    public static class AdSlot {
        /**
         * A slot that is a tab uses the label, target and analytics fields; one on an ad list uses
         * searchUrl and itemUrl.
         */
        @Element(name = "vendorName", required = false)
        @Namespace(reference = AD)
        public String vendorName;

        @Element(name = "labelText", required = false)
        @Namespace(reference = AD)
        public String labelText;

        @Element(name = "targetUrl", required = false)
        @Namespace(reference = AD)
        public String targetUrl;

        @Element(name = "analyticsLabel", required = false)
        @Namespace(reference = AD)
        public String analyticsLabel;

        @Element(name = "imageUrl", required = false)
        @Namespace(reference = AD)
        public String imageUrl;

        @Element(name = "searchUrl", required = false)
        @Namespace(reference = AD)
        public String searchUrl;

        @Element(name = "itemUrl", required = false)
        @Namespace(reference = AD)
        public String itemUrl;
    }
}
