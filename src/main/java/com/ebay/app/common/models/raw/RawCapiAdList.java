/*
 * Describes for the Simple XML framework the shape of an ad list of the XML API, so it can be read
 * into public fields. Every root and nested class is non-strict, so unknown elements and
 * attributes are ignored. Every field is optional, so absent parts stay null, or false for
 * ExtendedSearch.nearby. The root declares two namespaces: the ad elements, search options,
 * histograms, links, slots and extended search use the ad namespace, while paging uses the types
 * one.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An ad list of the XML API (search, watchlist, a user's ads): the ads of the page, the total
 * found, the search options the server applied, the histograms asked for, list-level links and ad
 * slots, and the extended-search flags.
 */
@Root(name = "ads", strict = false)
@NamespaceList({
        // Declares both prefixes on the root so the nested elements can refer to either namespace.
        @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
})
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAdList {
    // Used in the field annotations below and must match the ad namespace declared on the root.
    private static final String AD = "http://www.belrevex.com/schema/ad/v1";

    // Inline: ad elements sit directly under the root with no wrapper element, as do the inline
    // links, and the two are told apart by entry name.
    @ElementList(entry = "ad", inline = true, required = false, empty = false)
    @Namespace(reference = AD)
    public List<RawCapiAd> ads;

    // The only element here in the types namespace.
    @Element(name = "paging", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public RawCapiPaging paging;

    // A wrapped list: an ad-search-options element holding search-option entries, each read as a
    // NamedValue.
    @ElementList(name = "ad-search-options", entry = "search-option", required = false, empty = false)
    @Namespace(reference = AD)
    public List<NamedValue> searchOptions;

    // A wrapped list of histogram-group elements, each read as a HistogramGroup.
    @ElementList(name = "histograms", entry = "histogram-group", required = false, empty = false)
    @Namespace(reference = AD)
    public List<HistogramGroup> histograms;

    @ElementList(entry = "link", inline = true, required = false, empty = false)
    @Namespace(reference = AD)
    public List<RawCapiLink> links;

    // Ad slots reuse the slot type of the single ad.
    @ElementList(name = "adSlots", entry = "adSlot", required = false, empty = false)
    @Namespace(reference = AD)
    public List<RawCapiAd.AdSlot> adSlots;

    @Element(name = "extended-search", required = false)
    @Namespace(reference = AD)
    public ExtendedSearch extendedSearch;

    // The name comes from an attribute and the value from the element's text. The empty
    // constructor lets the framework instantiate it, and the two-argument one builds a value in
    // code.
    @Root(strict = false)
    public static class NamedValue {
        @Attribute(name = "name", required = false)
        public String name;

        @Text(required = false)
        public String value;

        public NamedValue() {
        }

        public NamedValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The numbers of ads found per value of one search field (e.g. per category id).
     */
    @Root(strict = false)
    public static class HistogramGroup {
        /**
         * The name of the search field this group counts by.
         */
        @Attribute(name = "name", required = false)
        public String name;

        /**
         * Entries sit directly inside histogram-group with no wrapper.
         */
        @ElementList(entry = "histogram-entry", inline = true, required = false, empty = false)
        @Namespace(reference = AD)
        public List<HistogramEntry> entries;
    }

    @Root(strict = false)
    public static class HistogramEntry {
        @Attribute(name = "id", required = false)
        public String id;

        /**
         * The count is read as text, not as a number.
         */
        @Attribute(name = "count", required = false)
        public String count;
    }

    @Root(strict = false)
    public static class ExtendedSearch {
        /**
         * A primitive, so a missing attribute reads as false.
         */
        @Attribute(name = "nearby", required = false)
        public boolean nearby;

        @Attribute(name = "zoom-type", required = false)
        public String zoomType;
    }
}
