/*
 * Holds one recently run search: a query, a date, a label and the SearchParameters behind it, and
 * makes it Parcelable. The display helpers build the title, location and category text from the
 * parameters. Equality and hashing look only at the query. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.ebay.app.search.recentSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Date;

/**
 * Simple POJO which encapsulates data about a recently executed search
 */
public class RecentSearch implements Parcelable {

    /**
     * The only field that equals and hashCode use.
     */
    private String query;
    private Date date;
    private String label;

    private SearchParameters searchParameters;

    /**
     * Starts with default-built parameters, so the getters that read searchParameters work before
     * setSearchParameters is called.
     */
    public RecentSearch() {
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder();
        searchParameters = builder.build();
    }

    /**
     * Reads query, date, parameters and label in the same order writeToParcel writes them; if
     * either side is reordered, the fields are read from the wrong places.
     */
    protected RecentSearch(Parcel in) {
        query = in.readString();
        long tmpDate = in.readLong();
        // A stored -1 stands for a null date.
        date = tmpDate != -1 ? new Date(tmpDate) : null;
        searchParameters = in.readParcelable(SearchParameters.class.getClassLoader());
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getLocationCount() {
        return searchParameters.getLocationIds().size();
    }

    public String getLocationString() {
        return FormatUtils.joinLocationNames(FormatUtils.toLocations(searchParameters.getLocationIds()));
    }

    @Override
    public int hashCode() {
        // Uses only the query so it matches equals; a null query hashes to 0.
        return query != null ? query.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // A search with a null query equals only itself, not another search with a null query.
        if (this == o) {
            return true;
        }
        // Date, label and parameters are ignored, so two searches with the same query but
        // different filters count as equal.
        if (o instanceof RecentSearch && query != null && query.equals(((RecentSearch) o).query)) {
            return true;
        }

        return false;
    }

    public String getCategoryName() {
        // Gets the name through the shared CategoryCache instance, using the category id in the
        // current parameters.
        return CategoryCache.getInstance().getCategory(searchParameters.getCategoryId()).getName();
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Either return the title (e.g. "tea towels") or return a special
     * placeholder string if one was not provided (e.g. "All Furniture for sale")
     */
    public String getTitle() {
        // Tests emptiness without trimming, unlike hasKeyword, so a keyword of "  " is returned as
        // the title while hasKeyword reports false.
        if (!searchParameters.getKeyword().isEmpty()) {
            return searchParameters.getKeyword();
        } else {
            return FormatUtils.getUserDisplayName(searchParameters.getCategoryId(), getCategoryName());
        }
    }

    public String getQuotedTitle() {
        if (!searchParameters.getKeyword().isEmpty()) {
            // For example, the keyword tea towels becomes 'tea towels' inside single quotes.
            return String.format("'%s'", searchParameters.getKeyword());
        } else {
            return FormatUtils.getUserDisplayName(searchParameters.getCategoryId(), getCategoryName());
        }
    }

    public boolean hasKeyword() {
        // Trims first, so a keyword of only spaces counts as no keyword.
        return !searchParameters.getKeyword().trim().isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeParcelable(searchParameters, 0);
        dest.writeString(label);
    }

    /**
     * Parcelable requires this; RecentSearchCreator rebuilds objects through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RecentSearch> CREATOR = new RecentSearchCreator();
}
