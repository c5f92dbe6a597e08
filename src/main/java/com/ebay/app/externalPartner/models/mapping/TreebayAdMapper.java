/*
 * Turns raw partner search and item responses into TreebayAd objects. toTreebayAds maps each item
 * summary through toTreebayAd, which creates an empty ad and fills it with populate. populate can
 * also run on an existing ad, and each copy step overwrites only the fields it sets. Picture URLs
 * are keyed by image size names from AppConfig, and the buy-it-now label comes from the Context's
 * string resources.
 */
package com.ebay.app.externalPartner.models.mapping;

import android.content.Context;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.EbayPartnerListing;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebayImage;
import com.ebay.app.externalPartner.models.treebay.RawTreebayItemLocation;
import com.ebay.app.externalPartner.models.treebay.RawTreebayPrice;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreebayAdMapper {

    private Context context;
    private AppConfig config;

    /**
     * Uses the application instance and the global AppConfig; the two-argument constructor lets
     * callers supply their own.
     */
    public TreebayAdMapper() {
        this(CoreApplication.getInstance(), AppConfig.getInstance());
    }

    public TreebayAdMapper(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }

    public List<TreebayAd> toTreebayAds(RawTreebaySearchResult searchResult) {
        List<TreebayAd> treebayAds = new ArrayList<>();
        // A result with null item summaries yields an empty list, not null.
        if (searchResult.getItemSummaries() != null) {
            for (RawTreebayAd rawTreebayAd : searchResult.getItemSummaries()) {
                treebayAds.add(toTreebayAd(rawTreebayAd));
            }
        }
        return treebayAds;
    }

    public TreebayAd toTreebayAd(RawTreebayAd rawAd) {
        TreebayAd ad = new TreebayAd();
        populate(rawAd, ad);
        return ad;
    }

    public void populate(RawTreebayAd rawAd, TreebayAd ad) {
        // Steps run in this order, and each writes its own fields; addBuyItNowLink and copyLinks
        // both read the affiliate web URL.
        copyTitleAndId(rawAd, ad);
        copyPrice(rawAd.getPrice(), ad);
        copyLocation(rawAd.getItemLocation(), ad);
        addBuyItNowLink(rawAd, ad);
        copyPictures(rawAd, ad);
        copyLinks(rawAd, ad);
        copyDescription(rawAd, ad);
    }

    public void copyTitleAndId(RawTreebayAd rawAd, TreebayAd ad) {
        ad.setTitle(rawAd.getTitle());
        ad.setId(rawAd.getItemId());
    }

    public void copyPrice(RawTreebayPrice price, TreebayAd ad) {
        // A missing price leaves price and currency untouched, so populating an existing ad keeps
        // its earlier values.
        if (price != null) {
            ad.setPriceValue(price.getValue());
            ad.setCurrencyCode(price.getCurrency());
        }
    }

    public void copyLocation(RawTreebayItemLocation itemLocation, TreebayAd ad) {
        if (itemLocation != null) {
            ad.setLocationName(itemLocation.getCity());
            ad.setPartnerName(itemLocation.getStateOrProvince());
            ad.setPartnerUrl(itemLocation.getCountry());
        }
    }

    public void addBuyItNowLink(RawTreebayAd rawAd, TreebayAd ad) {
        // The listing carries the localized buy-it-now label, an empty second field and the item's
        // affiliate web URL.
        ad.setPartnerListing(new EbayPartnerListing(context.getString(R.string.buy_it_now_on_ebay), "", rawAd.getItemAffiliateWebUrl()));
    }

    public void copyPictures(RawTreebayAd rawAd, TreebayAd ad) {
        if (rawAd != null) {
            // A fresh list replaces any earlier pictures; the main image comes first, followed by
            // the additional images in their given order.
            AdPictureList pictures = new AdPictureList();
            addImage(pictures, rawAd.getImage());
            addImages(pictures, rawAd.getAdditionalImages());
            ad.setPictures(pictures);
        }
    }

    public void addImage(AdPictureList pictures, RawTreebayImage rawTreebayImage) {
        if (rawTreebayImage != null) {
            // Wraps the single image in a one-element list so it can reuse addImages.
            addImages(pictures, Arrays.asList(rawTreebayImage));
        }
    }

    public void addImages(AdPictureList pictures, List<RawTreebayImage> rawTreebayImages) {
        if (rawTreebayImages != null) {
            for (RawTreebayImage image : rawTreebayImages) {
                // Each entry yields one AdPicture; a null entry still adds a picture, but
                // addImageUrls leaves its URL map empty.
                AdPicture picture = new AdPicture();
                addImageUrls(image, picture);
                pictures.add(picture);
            }
        }
    }

    public void addImageUrls(RawTreebayImage rawTreebayImage, AdPicture picture) {
        if (rawTreebayImage != null) {
            // The raw image has only one URL, so it is stored under all four size keys, and any
            // size lookup returns the same image.
            picture.getImageUrls().put(config.getSmallImageKey(), rawTreebayImage.getImageUrl());
            picture.getImageUrls().put(config.getMediumImageKey(), rawTreebayImage.getImageUrl());
            picture.getImageUrls().put(config.getLargeImageKey(), rawTreebayImage.getImageUrl());
            picture.getImageUrls().put(config.getFullImageKey(), rawTreebayImage.getImageUrl());
        }
    }

    public void copyLinks(RawTreebayAd rawAd, TreebayAd ad) {
        // Stored under the public-website link key, overwriting any earlier value for that key.
        ad.getLinks().put("self-public-website", rawAd.getItemAffiliateWebUrl());
    }

    public void copyDescription(RawTreebayAd rawAd, TreebayAd ad) {
        ad.setDescription(rawAd.getDescription());
    }
}
