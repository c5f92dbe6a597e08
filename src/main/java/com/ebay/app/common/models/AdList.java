/*
 * Carries one page of ads and the metadata of its request from the network layer to the screens,
 * and passes through Android parcels between them. Setters store the collection they are given
 * rather than copying it, so the caller keeps sharing it. copy() gives a page whose collections
 * can change without touching this one, though the ads and the query spec stay shared. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One page of ads from the backend (a search, the watchlist, a user's ads), with the number found
 * in all and what came with the page: the search options the server applied, the category
 * histogram, the public web page of the search, partner slots and the extended-search flags.
 */
public class AdList implements Parcelable {
    private List<Ad> adList;
    private int totalAds;
    private String correlationId;
    private String selfPublicWebsite;
    /**
     * These start empty, so a new page has empty slots, options and histogram instead of null.
     */
    private List<TreebayAdSlot> adSlots = new ArrayList<>();
    private ExtendedSearchQuerySpec extendedSearchQuerySpec;
    private Map<String, String> adSearchOptions = new HashMap<>();
    private Hashtable<String, String> histogram = new Hashtable<>();

    /**
     * An empty page: zero ads found and an empty list.
     */
    public AdList() {
        this(0, new ArrayList<Ad>());
    }

    /**
     * Keeps the given list itself, so later changes to that list show in the page.
     */
    public AdList(int totalAds, List<Ad> adList) {
        this.totalAds = totalAds;
        this.adList = adList;
    }

    public List<Ad> getAdList() {
        return adList;
    }

    public void setAdList(List<Ad> adList) {
        this.adList = adList;
    }

    public int getTotalAds() {
        return totalAds;
    }

    public void setTotalAds(int totalAds) {
        this.totalAds = totalAds;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    /**
     * The search that made this page is known by its correlation id; the page and each ad keep it.
     */
    public void setCorrelationIdOnSelfAndAllAds(String correlationId) {
        this.correlationId = correlationId;
        // Ads taken out of the page still carry the id of the search that produced them.
        for (Ad ad : adList) {
            ad.setSearchCorrelationId(correlationId);
        }
    }

    /**
     * Unlike the correlation id, the recommendation id is set only on the ads, not on the page.
     */
    public void setRecommendationIdOnAllAds(String recommendationId) {
        for (Ad ad : adList) {
            ad.setRecommendationId(recommendationId);
        }
    }

    public String getSelfPublicWebsite() {
        return selfPublicWebsite;
    }

    public void setSelfPublicWebsite(String selfPublicWebsite) {
        this.selfPublicWebsite = selfPublicWebsite;
    }

    public List<TreebayAdSlot> getAdSlots() {
        return adSlots;
    }

    public void setAdSlots(List<TreebayAdSlot> adSlots) {
        this.adSlots = adSlots;
    }

    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return extendedSearchQuerySpec;
    }

    public void setExtendedSearchQuerySpec(ExtendedSearchQuerySpec extendedSearchQuerySpec) {
        this.extendedSearchQuerySpec = extendedSearchQuerySpec;
    }

    public Map<String, String> getAdSearchOptions() {
        return adSearchOptions;
    }

    public void setAdSearchOptions(Map<String, String> adSearchOptions) {
        this.adSearchOptions = adSearchOptions;
    }

    /**
     * The number of ads found per category id.
     */
    public Hashtable<String, String> getHistogram() {
        return histogram;
    }

    public void setHistogram(Hashtable<String, String> histogram) {
        this.histogram = histogram;
    }

    /**
     * A copy of the page with its own list of the same ads.
     */
    public AdList copy() {
        // A new list of the same Ad objects: adding or removing ads in the copy leaves this page's
        // list alone, but a change to an ad shows in both.
        AdList copy = new AdList(totalAds, new ArrayList<>(adList));
        copy.correlationId = correlationId;
        copy.selfPublicWebsite = selfPublicWebsite;
        copy.adSlots = new ArrayList<>(adSlots);
        // The query spec is the same object in both pages.
        copy.extendedSearchQuerySpec = extendedSearchQuerySpec;
        copy.adSearchOptions = new HashMap<>(adSearchOptions);
        copy.histogram = new Hashtable<>(histogram);
        return copy;
    }

    /**
     * The ids of the ads, comma-separated, as the statistics request takes them.
     */
    @Override
    public String toString() {
        StringBuilder ids = new StringBuilder();
        for (Ad ad : adList) {
            // A comma goes before every id except the first. Ads with ids 12 and 34 give 12,34,
            // and an empty page gives an empty string.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(ad.getId());
        }
        return ids.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the parcel constructor, so a new field must be
        // added at the same place in both.
        dest.writeTypedList(adList);
        dest.writeInt(totalAds);
        dest.writeString(correlationId);
        dest.writeString(selfPublicWebsite);
        dest.writeTypedList(adSlots);
        dest.writeParcelable(extendedSearchQuerySpec, flags);
        // The declared type Map is not Serializable, so the options are copied into a HashMap,
        // which is.
        dest.writeSerializable(new HashMap<>(adSearchOptions));
        dest.writeSerializable(histogram);
    }

    @SuppressWarnings("unchecked")
    protected AdList(Parcel in) {
        // Reads in the same order that writeToParcel wrote.
        adList = in.createTypedArrayList(Ad.CREATOR);
        totalAds = in.readInt();
        correlationId = in.readString();
        selfPublicWebsite = in.readString();
        adSlots = in.createTypedArrayList(TreebayAdSlot.CREATOR);
        extendedSearchQuerySpec = in.readParcelable(ExtendedSearchQuerySpec.class.getClassLoader());
        // The value comes back as the HashMap that was written, so the unchecked cast holds.
        adSearchOptions = (Map<String, String>) in.readSerializable();
        histogram = (Hashtable<String, String>) in.readSerializable();
    }

    public static final Creator<AdList> CREATOR = new Creator<AdList>() {
        @Override
        public AdList createFromParcel(Parcel in) {
            return new AdList(in);
        }

        @Override
        public AdList[] newArray(int size) {
            return new AdList[size];
        }
    };
}
