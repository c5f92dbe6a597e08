package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@n(name = "alert", strict = false)
@j(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiSavedSearch {

    @a_2(name = "id", required = false)
    public String id;

    @c_2(name = "alert-type")
    @j(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiAlertType alertType;

    /**
     * Starts as an empty list, so a new instance can be iterated without a null check.
     */
    @e_2(entry = "alert-destination", name = "alert-destinations", required = false)
    @j(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiAlertDestination> alertDestinations = new ArrayList<>();

    @c_2(name = "search-link")
    @j(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiSearchLink searchLink;

    @c_2(name = "search-description")
    @j(reference = "http://www.belrevex.com/schema/ad/v1")
    public String searchDescription;

    public RawCapiSavedSearch() {
    }

    /**
     * Builds a search known only by id and link. Alert type, destinations and description stay
     * unset, and rel stays null.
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
        // List equality is order-sensitive and relies on RawCapiAlertDestination.equals for each
        // element.
        if(alertDestinations != null ? !alertDestinations.equals(that.alertDestinations) : that.alertDestinations != null) return false;
        if(alertType != null ? !alertType.equals(that.alertType) : that.alertType != null) return false;
        // The link comparison uses href only, so searches that differ only in rel are equal.
        if(searchLink != null ? !searchLink.equals(that.searchLink) : that.searchLink != null) return false;
        return searchDescription != null ? searchDescription.equals(that.searchDescription) : that.searchDescription == null;

    }

    public static class RawCapiAlertType {

        @c_2
        @j(reference = "http://www.belrevex.com/schema/ad/v1")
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

    /**
     * rel is ignored by equals and hashCode. Only href identifies the link.
     */
    public static class RawCapiSearchLink {

        @a_2
        public String href;

        @a_2
        public String rel;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawCapiSearchLink.class != o.getClass()) return false;

            RawCapiSearchLink that = (RawCapiSearchLink) o;

            return href != null ? href.equals(that.href) : that.href == null;

        }

        @Override
        public int hashCode() {
            return href != null ? href.hashCode() : 0;
        }
    }
}
