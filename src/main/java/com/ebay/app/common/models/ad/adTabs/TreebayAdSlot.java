/*
 * Holds a search URL and an item URL for an ad slot. It supplies null-safe value equality, a debug
 * string and Parcelable support. The fields are set only through the constructors and have no
 * setters.
 */
package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

public class TreebayAdSlot implements Parcelable {
    private String mSearchUrl;
    private String mItemUrl;


    /**
     * Both URLs stay null.
     */
    public TreebayAdSlot() {
    }

    /**
     * The search URL comes first and the item URL second, which matches the order used in the
     * parcel.
     */
    public TreebayAdSlot(String searchUrl, String itemUrl) {
        this.mSearchUrl = searchUrl;
        this.mItemUrl = itemUrl;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TreebayAdSlot.class != o.getClass()) {
            return false;
        }

        TreebayAdSlot that = (TreebayAdSlot) o;

        // If the search URLs differ, equals returns false before the item URLs are compared. Two
        // nulls count as equal.
        if (mSearchUrl != null ? !mSearchUrl.equals(that.mSearchUrl) : that.mSearchUrl != null) {
            return false;
        }
        return mItemUrl != null ? mItemUrl.equals(that.mItemUrl) : that.mItemUrl == null;

    }

    @Override
    public int hashCode() {
        // The search URL hash is taken first, then the item URL hash is added with a multiplier of
        // 31, and a null URL counts as 0. For example, a null search URL with a null item URL
        // gives 0.
        int result = mSearchUrl != null ? mSearchUrl.hashCode() : 0;
        result = 31 * result + (mItemUrl != null ? mItemUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null URL is shown as the text null inside the quotes.
        return "TreebayAdSlot{" +
                "mSearchUrl='" + mSearchUrl + '\'' +
                ", mItemUrl='" + mItemUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The search URL is written before the item URL, and the CREATOR reads them back in that
        // order.
        dest.writeString(this.mSearchUrl);
        dest.writeString(this.mItemUrl);
    }

    public static final Parcelable.Creator<TreebayAdSlot> CREATOR = new Parcelable.Creator<TreebayAdSlot>() {
        @Override
        public TreebayAdSlot createFromParcel(Parcel in) {
            // The values are read into locals in the write order before the constructor is called.
            // This keeps the search and item URLs from being swapped.
            String searchUrl = in.readString();
            String itemUrl = in.readString();
            return new TreebayAdSlot(searchUrl, itemUrl);
        }

        @Override
        public TreebayAdSlot[] newArray(int size) {
            return new TreebayAdSlot[size];
        }
    };
}
