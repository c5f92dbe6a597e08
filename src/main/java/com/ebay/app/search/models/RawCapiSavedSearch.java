/*
 * Maps one alert XML element in the ad namespace. It carries an optional id attribute, a required
 * alert type, search link and description, and an optional list of alert-destination entries
 * inside an alert-destinations wrapper. The two-argument constructor builds a search that holds
 * only an id and a link href, with rel unset. Equality compares all five fields, while the link
 * compares by href alone, so searches that differ only in the link's rel are equal.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "alert", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiSavedSearch {

    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "alert-type")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiAlertType alertType;

    @ElementList(entry = "alert-destination", name = "alert-destinations", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiAlertDestination> alertDestinations = new ArrayList<>();

    @Element(name = "search-link")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiSearchLink searchLink;

    @Element(name = "search-description")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String searchDescription;

    public RawCapiSavedSearch() {
    }

    /**
     * Alert type and description stay null here, and alert destinations stays the empty list.
     */
    public RawCapiSavedSearch(String id, String href) {
        this.id = id;
        searchLink = new RawCapiSearchLink();
        searchLink.href = href;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || RawCapiSavedSearch.class != o.getClass()) return false;

        RawCapiSavedSearch that = (RawCapiSavedSearch) o;

        if(id != null ? !id.equals(that.id) : that.id != null) return false;
        // List equality depends on RawCapiAlertDestination.equals, which compares every field of
        // each entry, position by position.
        if(alertDestinations != null ? !alertDestinations.equals(that.alertDestinations) : that.alertDestinations != null) return false;
        if(alertType != null ? !alertType.equals(that.alertType) : that.alertType != null) return false;
        if(searchLink != null ? !searchLink.equals(that.searchLink) : that.searchLink != null) return false;
        return searchDescription != null ? searchDescription.equals(that.searchDescription) : that.searchDescription == null;

    }

    @Override
    public int hashCode() {
        // alertDestinations is left out; equal objects still hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (alertType != null ? alertType.hashCode() : 0);
        result = 31 * result + (searchLink != null ? searchLink.hashCode() : 0);
        result = 31 * result + (searchDescription != null ? searchDescription.hashCode() : 0);
        return result;
    }

    /**
     * Wraps the value child of alert-type; its equality and hash depend on that string alone.
     */
    public static class RawCapiAlertType {

        @Element
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
        public String value;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawCapiAlertType.class != o.getClass()) return false;

            RawCapiAlertType that = (RawCapiAlertType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }

    public static class RawCapiSearchLink {

        /**
         * Required attribute, while rel below may be absent.
         */
        @Attribute
        public String href;

        @Attribute(required = false)
        public String rel;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawCapiSearchLink.class != o.getClass()) return false;

            RawCapiSearchLink that = (RawCapiSearchLink) o;

            // Leaves out rel, so links with the same href but different rel are equal; hashCode
            // matches this by using href only.
            return href != null ? href.equals(that.href) : that.href == null;

        }

        @Override
        public int hashCode() {
            return href != null ? href.hashCode() : 0;
        }
    }
}
