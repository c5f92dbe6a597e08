/*
 * Converts an Ad into RawPapiAd in two layers: getRawDraftPapiAd copies all content fields, and
 * the identity overloads call it and then stamp the id and user id. A draft and a post therefore
 * carry the same content. Nested objects are created only when they have data, while pictures and
 * attributes are always non-null lists.
 */
package com.ebay.app.common.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JSON API's form of an ad for posting, updating and saving the draft.
 */
public class AdToRawAdMapper {

    /**
     * Posts under the ad's own user id and id.
     */
    public RawPapiAd getRawPapiAd(Ad ad) {
        return getRawPapiAd(ad, ad.getUserId(), ad.getId());
    }

    /**
     * The ad as posted by the given user under the given id.
     */
    public RawPapiAd getRawPapiAd(Ad ad, String userId, String id) {
        RawPapiAd raw = getRawDraftPapiAd(ad);
        raw.id = id;
        raw.userId = userId;
        return raw;
    }

    /**
     * The ad as the user has entered it so far; the draft has no id of its own.
     */
    public RawPapiAd getRawDraftPapiAd(Ad ad) {
        RawPapiAd raw = new RawPapiAd();
        raw.title = ad.getTitle();
        raw.description = ad.getDescription();
        raw.categoryId = ad.getCategoryId();
        raw.locationId = ad.getLocationId();
        raw.adType = ad.getAdType();
        // A price object exists only when type or amount is non-null; with both null and a
        // currency set, price stays null and the currency is dropped.
        if (ad.getPriceType() != null || ad.getPriceValue() != null) {
            raw.price = new RawPapiAd.Price();
            raw.price.priceType = ad.getPriceType();
            raw.price.amount = ad.getPriceValue();
            raw.price.currencyIsoCode = ad.getCurrencyCode();
        }
        raw.highestPrice = ad.getHighestPriceValueWithoutShortening();
        raw.priceFrequency = ad.getPriceFrequency();
        raw.phone = ad.getPhoneNumber();
        raw.email = ad.getUserEmail();
        raw.posterContactName = ad.getPosterContactName();
        // The address is sent when hasPopulatedAddressElement is true or the full address is
        // non-empty; an empty full address alone gives no address.
        if (ad.hasPopulatedAddressElement() || !TextUtils.isEmpty(ad.getFullAddress())) {
            raw.address = new RawPapiAd.Address();
            raw.address.fullAddress = ad.getFullAddress();
            raw.address.street = ad.getAddressStreet();
            raw.address.city = ad.getAddressCity();
            raw.address.state = ad.getAddressState();
            raw.address.zipCode = ad.getAddressZipCode();
            raw.address.latitude = ad.getAddressLatitude();
            raw.address.longitude = ad.getAddressLongitude();
        }
        // Always a list, possibly empty; pictures whose JSON API URL is null are left out.
        raw.pictures = new ArrayList<>();
        for (AdPicture picture : ad.getPictures()) {
            String url = picture.getPapiImageUrl();
            if (url != null) {
                raw.pictures.add(new RawPapiAd.Picture(url));
            }
        }
        raw.attributes = new ArrayList<>();
        for (AttributeData attribute : ad.getAttributeDataList()) {
            // An attribute whose selection is null or an empty string is skipped.
            if (TextUtils.isEmpty(attribute.getSelectedOption())) {
                continue;
            }
            raw.attributes.add(new RawPapiAd.Attribute(attribute.getName(), attribute.getSelectedOption()));
        }
        if (ad.getPriceOptions() != null) {
            // A shallow copy, so later changes to the ad's map don't alter the built ad.
            raw.priceOptions = new HashMap<>(ad.getPriceOptions());
        }
        if (ad.getContactMethods() != null) {
            raw.contactMethods = new HashMap<>();
            for (Map.Entry<Ad.ContactMethod, Boolean> entry : ad.getContactMethods().entrySet()) {
                // Enum keys become their value strings; if two methods share a value, the later
                // entry wins.
                raw.contactMethods.put(entry.getKey().getValue(), entry.getValue());
            }
        }
        return raw;
    }
}
