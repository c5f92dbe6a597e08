package com.ebay.app.externalPartner.models.treebay;

/**
 * One picture of a partner listing (JSON).
 */
public class RawTreebayImage {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
