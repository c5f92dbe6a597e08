/*
 * JSON counterpart of the XML saved-search model, read and written by Gson. It holds an id, an
 * alert type wrapper, a list of alert destinations, a search link and a description, each under
 * its hyphenated key. The two-argument constructor fills only the id and the link's href. Equality
 * and hashing both cover all five fields, including the destination list. The link compares and
 * hashes by href only, so rel never affects either result.
 */
package com.ebay.app.search.models;

import com.ebay.app.search.models.mapping.RawPapiAlertDestination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSavedSearch {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("alert-type")
    public RawPapiAlertType alertType;

    @Expose
    @SerializedName("alert-destinations")
    public List<RawPapiAlertDestination> alertDestinations = new ArrayList<>();

    @Expose
    @SerializedName("search-link")
    public RawPapiSearchLink searchLink;

    @Expose
    @SerializedName("search-description")
    public String searchDescription;

    public RawPapiSavedSearch() {
    }

    public RawPapiSavedSearch(String id, String href) {
        this.id = id;
        searchLink = new RawPapiSearchLink();
        searchLink.href = href;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || RawPapiSavedSearch.class != o.getClass()) return false;

        RawPapiSavedSearch that = (RawPapiSavedSearch) o;

        if(id != null ? !id.equals(that.id) : that.id != null) return false;
        if(alertDestinations != null ? !alertDestinations.equals(that.alertDestinations) : that.alertDestinations != null) return false;
        if(alertType != null ? !alertType.equals(that.alertType) : that.alertType != null) return false;
        if(searchLink != null ? !searchLink.equals(that.searchLink) : that.searchLink != null) return false;
        return searchDescription != null ? searchDescription.equals(that.searchDescription) : that.searchDescription == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // The destination list is part of the hash, so changing it while the object is in a hashed
        // set, or is a map key, makes that entry unreachable.
        result = 31 * result + (alertDestinations != null ? alertDestinations.hashCode() : 0);
        result = 31 * result + (alertType != null ? alertType.hashCode() : 0);
        result = 31 * result + (searchLink != null ? searchLink.hashCode() : 0);
        result = 31 * result + (searchDescription != null ? searchDescription.hashCode() : 0);
        return result;
    }

    /**
     * Wraps the alert type string, read from the key value.
     */
    public static class RawPapiAlertType {
        @Expose
        @SerializedName("value")
        public String value;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawPapiAlertType.class != o.getClass()) return false;

            RawPapiAlertType that = (RawPapiAlertType) o;

            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }

    public static class RawPapiSearchLink {
        @org.simpleframework.xml.Attribute
        public String href;

        @org.simpleframework.xml.Attribute
        public String rel;

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || RawPapiSearchLink.class != o.getClass()) return false;

            RawPapiSearchLink that = (RawPapiSearchLink) o;

            // Ignores rel, so equality and hashing follow href alone.
            return href != null ? href.equals(that.href) : that.href == null;

        }

        @Override
        public int hashCode() {
            return href != null ? href.hashCode() : 0;
        }
    }
}
