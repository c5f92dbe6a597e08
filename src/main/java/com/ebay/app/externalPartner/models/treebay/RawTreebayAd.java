/*
 * Plain holder whose private fields Gson fills by name from the JSON. Each getter returns the
 * parsed value unchanged, or null when the key was absent.
 */
package com.ebay.app.externalPartner.models.treebay;

import java.util.List;

/**
 * One partner listing (JSON), as a search summary or as the full item, read by Gson.
 */
public class RawTreebayAd {

    /**
     * Field names must match the JSON keys, so renaming one silently leaves it null unless a
     * serialized name is added.
     */
    private String itemId;
    private String title;
    private String description;
    private RawTreebayPrice price;
    private RawTreebayItemLocation itemLocation;
    private RawTreebayImage image;
    private List<RawTreebayImage> additionalImages;
    private String itemAffiliateWebUrl;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public RawTreebayPrice getPrice() {
        return price;
    }

    public RawTreebayItemLocation getItemLocation() {
        return itemLocation;
    }

    public RawTreebayImage getImage() {
        return image;
    }

    public List<RawTreebayImage> getAdditionalImages() {
        return additionalImages;
    }

    public String getItemAffiliateWebUrl() {
        return itemAffiliateWebUrl;
    }
}
