/*
 * Holds one saved search (its id, alert kind, per-destination alert settings, description, search
 * url, initialised flag and last-update time) and moves it across Android Parcels. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and nested
 * SavedSearchAlertType entries are written inline through their own writeToParcel and Parcel
 * constructor. getSearchParameters turns the stored url into search parameters, and isRefreshDue
 * combines the initialised flag with the update time to decide when a refetch is due.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class represents a saved search.
 */
public class SavedSearch implements Parcelable {

    private String savedSearchId;
    /**
     * Defaults to UNKNOWN so writeToParcel, which calls toString on it, has a value even when
     * nothing was set.
     */
    private AlertType alertType = SavedSearch.AlertType.UNKNOWN;
    /**
     * Starts null, but writeToParcel calls size() on it, so a list must be set before parcelling.
     * The Parcel constructor always leaves a non-null list, which is empty when the stored count
     * is 0.
     */
    private List<SavedSearchAlertType> alertTypes = null;
    private String description;
    private String url;
    private boolean initialised;
    private Date lastUpdatedDate;

    public enum AlertType {
        UNKNOWN,
        SAVED_SEARCH,
        REPLY_AD;

        public static String ALERT_SAVED_SEARCH = "SAVED_SEARCH";
        public static String ALERT_REPLY_AD = "REPLY_AD";

        /**
         * Matches case-insensitively, so "saved_search" gives SAVED_SEARCH. Any other text,
         * including the "UNKNOWN" written for the default, maps to UNKNOWN. The argument must be
         * non-null because equalsIgnoreCase is called on it.
         */
        public static AlertType fromString(String type) {
            if (type.equalsIgnoreCase(ALERT_SAVED_SEARCH)) {
                return SAVED_SEARCH;
            } else if (type.equalsIgnoreCase(ALERT_REPLY_AD)) {
                return REPLY_AD;
            } else {
                return UNKNOWN;
            }
        }
    }

    public SavedSearch() {
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType type) {
        alertType = type;
    }

    public List<SavedSearchAlertType> getAlertTypes() {
        return alertTypes;
    }

    public void setAlertTypes(List<SavedSearchAlertType> alertTypes) {
        this.alertTypes = alertTypes;
    }

    public String getSavedSearchId() {
        return savedSearchId;
    }

    public void setSavedSearchId(String savedSearchId) {
        this.savedSearchId = savedSearchId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getLastUpdatedDate() {
        // A missing date reads as the epoch (time 0). This makes isRefreshDue treat a
        // never-updated search as long overdue and gives writeToParcel a long to write; after a
        // Parcel round trip, a null date comes back as Date(0).
        return lastUpdatedDate == null ? new Date(0) : lastUpdatedDate;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void setInitialised(boolean initialised) {
        this.initialised = initialised;
    }

    @Override
    public String toString() {
        return getSavedSearchId() + " type: " + getAlertType() + " description: '" + getDescription() +
                "' url: " + getUrl();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || SavedSearch.class != o.getClass()) {
            return false;
        }

        SavedSearch that = (SavedSearch) o;

        // Identity is the id alone: alert type, description, url and alerts are ignored, and two
        // searches with null ids are equal.
        return !(getSavedSearchId() != null ?
                !getSavedSearchId().equals(that.getSavedSearchId()) :
                that.getSavedSearchId() != null);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, using 0 when it is null, to stay consistent with equals.
        return getSavedSearchId() != null ? getSavedSearchId().hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getSavedSearchId());
        // Written as the enum name and read back through AlertType.fromString.
        out.writeString(getAlertType().toString());

        // The count goes first so the reader knows how many nested alert entries follow.
        out.writeInt(getAlertTypes().size());
        for (SavedSearchAlertType alertType : getAlertTypes()) {
            alertType.writeToParcel(out, flags);
        }

        out.writeString(getDescription());
        out.writeString(getUrl());
        out.writeInt(isInitialised() ? 1 : 0);
        out.writeLong(getLastUpdatedDate().getTime());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored in the other, and in SavedSearchList, which reads these records back to back from
     * the same Parcel.
     */
    public SavedSearch(Parcel in) {
        setSavedSearchId(in.readString());
        setAlertType(SavedSearch.AlertType.fromString(in.readString()));
        int numAlertTypes = in.readInt();
        alertTypes = new ArrayList<>();
        for (int nCount = 0; nCount < numAlertTypes; nCount++) {
            getAlertTypes().add(new SavedSearchAlertType(in));
        }
        setDescription(in.readString());
        setUrl(in.readString());
        setInitialised(in.readInt() == 1);
        setLastUpdatedDate(new Date(in.readLong()));
    }

    public static final Parcelable.Creator<SavedSearch> CREATOR = new SavedSearchParcelableCreator();

    /**
     * Creates search parameters from the url of this saved search.
     */
    public SearchParameters getSearchParameters() {
        return SearchParametersFactory.getInstance().createSearchParameters(url, SearchOrigin.SAVED_SEARCH);
    }

    public String getDisplayId() {
        StateUtils stateUtils = new StateUtils();
        // The displayed id is whatever StateUtils maps this id to, not the id itself.
        return stateUtils.getSavedSearchThumbnail(getSavedSearchId());
    }

    /**
     * Returns a displayable description for this saved search
     */
    public String getDisplayDescription() {
        // A null or empty description falls back to the generic saved-search string resource; a
        // whitespace-only description is returned unchanged.
        return getDescription() == null || getDescription().length() == 0 ?
                CoreApplication.getInstance().getString(R.string.stripe_saved_search) : getDescription();
    }

    /**
     * Returns true if a refresh of the data is due.  A refresh is due if enough time has elapsed since the data
     * was last updated.
     *
     * @param refreshDate The date to check against the last update.
     * @return True if the data needs refreshing; false otherwise.
     */
    public boolean isRefreshDue(Date refreshDate) {
        // Only refresh uninitialised saved searches.  Ignore others.
        final int FIVE_MINUTES = 1000 * 60 * 5;
        // With FIVE_MINUTES = 300000 ms: a last update at 10:00:00 and a refreshDate of 10:05:00
        // differ by exactly 300000, which is not greater, so the result is false; at 10:05:01 it
        // is true. An initialised search never reports due, whatever the times.
        return !isInitialised() && (refreshDate.getTime() - getLastUpdatedDate().getTime() > FIVE_MINUTES);
    }
}
