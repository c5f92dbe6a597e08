/*
 * Partner ad model with a partner name, a URL and an optional listing, which can be written to and
 * read from a Parcel. It reports fixed values for state the app tracks on its own ads: never
 * deleted, archived or expired, with category and location "0". Its pause, resume and destroy do
 * nothing. The parcel constructor must read fields in exactly the order writeToParcel writes them,
 * after the superclass part.
 */
package com.ebay.app.externalPartner.models;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.EbayPartnerListing;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

public class TreebayAd extends Ad {

    private String partnerUrl;
    private EbayPartnerListing partnerListing;
    private String partnerName;

    /**
     * Reads title, id, description, location, price, partner name, URL, then listing. Changing the
     * order on either side shifts every later value.
     */
    protected TreebayAd(Parcel in) {
        super(in);
        setTitle(in.readString());
        setId(in.readString());
        setDescription(in.readString());
        setLocationName(in.readString());
        setPriceValue(in.readString());
        setPartnerName(in.readString());
        setPartnerUrl(in.readString());

        partnerListing = in.readParcelable(EbayPartnerListing.class.getClassLoader());
    }

    public TreebayAd() {
        super();
    }

    public void setPartnerUrl(String url) {
        partnerUrl = url;
    }

    /**
     * The partner's listing; without one, a listing that only links to the partner URL.
     */
    public EbayPartnerListing getEbayPartnerListing() {
        return partnerListing != null ? partnerListing : new EbayPartnerListing(null, null, partnerUrl);
    }

    public void setPartnerName(String name) {
        partnerName = name;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public String getCategoryId() {
        return "0";
    }

    @Override
    public String getLocationId() {
        return "0";
    }

    @Override
    public boolean isTreebayAd() {
        return true;
    }

    /**
     * Reads the tag URL from the app's string resources through the application instance on each
     * call.
     */
    public String getTagUrl() {
        return CoreApplication.getInstance().getString(R.string.TreebayTagUrl);
    }

    public String getPartnerName() {
        return partnerName;
    }

    @Override
    public void destroy() {

    }

    public AdProvider getAdProvider() {
        return AdProvider.TREEBAY_AD;
    }

    public String getAddressString() {
        return getLocationName();
    }

    /**
     * Builds a map view intent that searches for "location, partner name, partner URL". Nulls
     * become empty strings, so the text "null" never appears: location "Berlin" with no partner
     * data gives the query "Berlin, , ". The whole query is URI-encoded after the geo:0,0 prefix.
     */
    public Intent getMapIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" +
                Uri.encode(String.format("%s, %s, %s", (getLocationName() == null ? "" : getLocationName()), (getPartnerName() == null ? "" : getPartnerName()), (getPartnerUrl() == null ? "" : getPartnerUrl())))));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getTitle());
        dest.writeString(getId());
        dest.writeString(getDescription());
        dest.writeString(getLocationName());
        dest.writeString(getPriceValue());
        dest.writeString(getPartnerName());
        dest.writeString(getPartnerUrl());
        // A null listing can be written; reading it back yields null, and getEbayPartnerListing
        // then falls back to the URL-only listing.
        dest.writeParcelable(partnerListing, flags);
    }

    /**
     * Used by Parcel to rebuild instances.
     */
    public static final Creator<TreebayAd> CREATOR = new TreebayAdCreator();

    public String getPartnerUrl() {
        return partnerUrl;
    }

    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isArchived() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike getEbayPartnerListing, this returns null when no listing is set.
     */
    public EbayPartnerListing getPartnerListing() {
        return partnerListing;
    }

    public void setPartnerListing(EbayPartnerListing listing) {
        this.partnerListing = listing;
    }

    public int getLogoResId() {
        return R.drawable.ebay_logo;
    }

    public int getPartnerTagResId() {
        return R.string.partnerTag;
    }
}
