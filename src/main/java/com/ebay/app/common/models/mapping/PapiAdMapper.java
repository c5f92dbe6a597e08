/*
 * Converts an ad of the JSON API into the app's Ad, writing onto a request ad or a new one.
 * mapOnto does all the copying and is also called by DraftPapiAdMapper, which always passes a new
 * Ad. Most scalar fields are set unconditionally. Status, price, address, attributes, features,
 * price options and contact methods are written only when present, and pictures and links are
 * always replaced. Dates go through CapiAdMapper.parseApiDate, so both APIs accept the same date
 * formats.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Maps an ad of the JSON API to an {@link Ad}. With a request ad set, the answer is written onto
 * that ad; otherwise onto a new one.
 */
public class PapiAdMapper implements ModelMapper<Ad, RawPapiAd> {

    /**
     * Stays set across calls; the list mappers avoid sharing it by creating a new mapper per ad.
     */
    private Ad requestAd;

    public void setRequestAd(Ad requestAd) {
        this.requestAd = requestAd;
    }

    @Override
    public Ad mapFromRaw(RawPapiAd raw) {
        Ad ad = requestAd != null ? requestAd : new Ad();
        if (raw != null) {
            mapOnto(raw, ad);
        }
        return ad;
    }

    /**
     * Expects non-null raw and ad; both callers in this package check raw before calling.
     */
    static void mapOnto(RawPapiAd raw, Ad ad) {
        ad.setId(raw.id);
        ad.setUserId(raw.userId);
        ad.setTitle(raw.title);
        ad.setDescription(raw.description);
        ad.setCategoryId(raw.categoryId);
        ad.setCategoryName(raw.categoryName);
        ad.setLocationId(raw.locationId);
        ad.setLocationLocalizedName(raw.locationName);
        ad.setAdType(raw.adType);
        // Guarded, so an answer without a status keeps the one a request ad held.
        if (raw.status != null) {
            ad.setStatus(raw.status);
        }
        // Inside a present price, type, amount and currency are each written even when null.
        if (raw.price != null) {
            ad.setPriceType(raw.price.priceType);
            ad.setPriceValue(raw.price.amount);
            ad.setCurrencyCode(raw.price.currencyIsoCode);
        }
        ad.setHighestPriceValue(raw.highestPrice);
        ad.setPriceFrequency(raw.priceFrequency);
        ad.setPhoneNumber(raw.phone);
        ad.setUserEmail(raw.email);
        ad.setPosterContactName(raw.posterContactName);
        if (raw.address != null) {
            ad.setFullAddress(raw.address.fullAddress);
            ad.setAddressStreet(raw.address.street);
            ad.setAddressCity(raw.address.city);
            ad.setAddressState(raw.address.state);
            ad.setAddressZipCode(raw.address.zipCode);
            ad.setAddressLatitude(raw.address.latitude);
            ad.setAddressLongitude(raw.address.longitude);
        }
        AdPictureList pictures = new AdPictureList();
        if (raw.pictures != null) {
            // Each JSON picture has a single URL with no size, so it is stored under the
            // configured default size. A picture without a URL still adds an entry with no URLs,
            // keeping the positions: 3 pictures with the middle URL missing give 3 entries, the
            // second empty.
            String size = AppConfig.getInstance().getDefaultImageSize();
            for (RawPapiAd.Picture rawPicture : raw.pictures) {
                AdPicture picture = new AdPicture();
                if (rawPicture.url != null) {
                    picture.getImageUrls().put(size, rawPicture.url);
                }
                pictures.add(picture);
            }
        }
        ad.setPictures(pictures);
        // Each attribute gets single-element value lists; a null value gives empty lists and a
        // null selected option, and the label becomes the display string.
        if (raw.attributes != null) {
            List<AttributeData> attributes = new ArrayList<>();
            for (RawPapiAd.Attribute rawAttribute : raw.attributes) {
                AttributeData attribute = new AttributeData();
                attribute.setName(rawAttribute.name);
                attribute.setDisplayString(rawAttribute.label);
                List<String> values = new ArrayList<>();
                if (rawAttribute.value != null) {
                    values.add(rawAttribute.value);
                }
                attribute.setAttributeValues(values);
                attribute.setAttributeValueLabels(values);
                attribute.setSelectedOption(rawAttribute.value);
                attributes.add(attribute);
            }
            ad.setAttributeDataList(attributes);
        }
        // Start date first, creation date as the fallback, both read by the shared parser.
        ad.setPostDate(CapiAdMapper.parseApiDate(raw.startDate != null ? raw.startDate : raw.creationDate));
        ad.setExpirationDateOrNull(CapiAdMapper.parseApiDate(raw.endDate));
        ad.setModificationDateTime(raw.modificationDate);
        // Rank and view count change only when present.
        if (raw.rank != null) {
            ad.setAdRank(raw.rank);
        }
        if (raw.viewCount != null) {
            ad.setAdViewCount(raw.viewCount);
        }
        // The answer's features replace the old set; when features are absent, the ad keeps its
        // current ones.
        if (raw.features != null) {
            ad.clearActiveFeatures();
            ad.addActiveFeatures(new HashSet<>(raw.features));
        }
        // Unlike the XML mapper, missing links set null rather than an empty map.
        ad.setLinks(raw.links == null ? null : new HashMap<>(raw.links));
        if (raw.priceOptions != null) {
            ad.setPriceOptions(new HashMap<>(raw.priceOptions));
        }
        if (raw.contactMethods != null) {
            Map<Ad.ContactMethod, Boolean> contactMethods = new HashMap<>();
            // Unknown contact method names are dropped; values are taken as sent, including a null
            // Boolean.
            for (Map.Entry<String, Boolean> entry : raw.contactMethods.entrySet()) {
                Ad.ContactMethod method = Ad.ContactMethod.fromString(entry.getKey());
                if (method != null) {
                    contactMethods.put(method, entry.getValue());
                }
            }
            ad.setContactMethods(contactMethods);
        }
    }
}
