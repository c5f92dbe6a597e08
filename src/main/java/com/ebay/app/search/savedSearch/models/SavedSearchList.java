package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a list of saved searches.
 */
public class SavedSearchList implements Parcelable {

    /**
     * Kept separately from alerts.size() and never derived from it. reset, copy and parcelling
     * each carry it on its own.
     */
    public int totalAlerts;
    public List<SavedSearch> alerts;

    public SavedSearchList() {
        totalAlerts = 0;
        alerts = new ArrayList<>();
    }

    /**
     * Clears the list to start a fresh one.
     */
    public void reset() {
        totalAlerts = 0;
        alerts.clear();
    }

    /**
     * Returns true if the saved searches list contains an initialized saved search. False otherwise.
     */
    public boolean hasInitialisedAlert() {
        // An empty list gives false.
        for (SavedSearch alert : alerts) {
            if (alert.isInitialised()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A deep-ish copy. We copy a new list into newSavedSearchList, but the Saved Searches in the list refer to the
     * same objects as this list.  Changing Saved Search fields in one list will change the same field
     * in the other.
     *
     * @return A SavedSearchList that has the same data as 'this'
     */
    public SavedSearchList copy() {
        SavedSearchList newSavedSearchList = new SavedSearchList();
        // totalAlerts is copied as-is, not recomputed from the new list.
        newSavedSearchList.alerts = new ArrayList<>(alerts);
        newSavedSearchList.totalAlerts = totalAlerts;
        return newSavedSearchList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || SavedSearchList.class != o.getClass()) {
            return false;
        }

        SavedSearchList that = (SavedSearchList) o;

        // Equal only with the same total and the same saved searches in the same order. Each saved
        // search compares by id alone.
        if (totalAlerts != that.totalAlerts) {
            return false;
        }

        return !(alerts != null ? !alerts.equals(that.alerts) : that.alerts != null);
    }

    @Override
    public int hashCode() {
        int result = totalAlerts;
        result = 31 * result + (alerts != null ? alerts.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "totalAlerts: " + totalAlerts + " alerts: " + alerts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The total goes before the count, and the Parcel constructor reads them in that order.
        // Each SavedSearch is written inline with no class name, so readers must build SavedSearch
        // directly.
        out.writeInt(totalAlerts);
        out.writeInt(alerts.size());
        for (SavedSearch alert : alerts) {
            alert.writeToParcel(out, flags);
        }
    }

    public SavedSearchList(Parcel in) {
        totalAlerts = in.readInt();
        int numAlerts = in.readInt();
        alerts = new ArrayList<>();
        for (int nCount = 0; nCount < numAlerts; nCount++) {
            alerts.add(new SavedSearch(in));
        }
    }

    public static final Parcelable.Creator<SavedSearchList> CREATOR = new SavedSearchListParcelableCreator();
}
