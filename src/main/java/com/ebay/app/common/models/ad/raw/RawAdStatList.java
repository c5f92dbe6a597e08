/*
 * Simple XML binding of the ad statistics answer. Because strict is false, elements and attributes
 * not mapped here are skipped rather than failing the parse.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The statistics of a user's ads (users/{username}/stats): the counters of each ad asked for.
 */
@Root(name = "ad-stats", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawAdStatList {
    /**
     * Inline: the ad-stat elements sit directly under the root with no wrapper element; stats has
     * no initializer.
     */
    @ElementList(entry = "ad-stat", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawAdStat> stats;

    @Root(strict = false)
    public static class RawAdStat {
        /**
         * Each ad's id is an attribute of its ad-stat element, while the counters below are child
         * elements.
         */
        @Attribute(name = "id", required = false)
        public String adId;

        /**
         * Every counter stays text, and nothing here converts it to a number.
         */
        @Element(name = "view-ad-count", required = false)
        public String viewAdCount;

        @Element(name = "reply-count", required = false)
        public String replyCount;

        /**
         * The field name differs from the element watch-count; the ad's own element for this count
         * is watchlist-count.
         */
        @Element(name = "watch-count", required = false)
        public String watchlistCount;

        @Element(name = "map-view-count", required = false)
        public String mapViewCount;

        @Element(name = "phone-click-count", required = false)
        public String phoneClickCount;

        @Element(name = "rank", required = false)
        public String rank;

        @Element(name = "page-number", required = false)
        public String pageNumber;
    }
}
