/*
 * Converts a raw ad of the XML API into the app's Ad, filling either a caller-supplied request ad
 * or a new one. mapFromRaw copies the scalar fields itself and hands each group (location,
 * address, price, pictures, links, extended info, options, features, slots) to a private helper.
 * Most helpers skip their group when it is absent, so values already on a reused request ad
 * survive. requestAd is mutable state that setRequestAd must set before mapFromRaw, and it stays
 * set for every later call on the same mapper. The static mapPicture and parseApiDate are also
 * called by the picture mapper, PapiAdMapper and TkAdMapper.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiLink;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Maps an ad of the XML API to an {@link Ad}. With a request ad set, the answer is written onto
 * that ad (a refresh of an ad the app holds); otherwise onto a new one. markDetailsLoaded is for
 * answers that carry the whole ad.
 */
public class CapiAdMapper implements ModelMapper<Ad, RawCapiAd> {

    /**
     * Only ever raises the details-loaded flag; a request ad that already has it set keeps it even
     * when this is false.
     */
    private final boolean markDetailsLoaded;
    private final AttributeMapper attributeMapper;
    /**
     * Not cleared after mapping, so every later mapFromRaw on this mapper writes into and returns
     * this same instance.
     */
    private Ad requestAd;

    public CapiAdMapper() {
        this(false);
    }

    public CapiAdMapper(boolean markDetailsLoaded) {
        this.markDetailsLoaded = markDetailsLoaded;
        this.attributeMapper = new AttributeMapper();
    }

    public void setRequestAd(Ad requestAd) {
        this.requestAd = requestAd;
    }

    @Override
    public Ad mapFromRaw(RawCapiAd raw) {
        // With a null raw the target comes back untouched: either a new empty Ad or the request ad
        // exactly as it was.
        Ad ad = requestAd != null ? requestAd : new Ad();
        if (raw == null) {
            return ad;
        }
        ad.setId(raw.id);
        ad.setTitle(raw.title);
        ad.setDescription(raw.description);
        // Guarded, so an answer without a category keeps the category a request ad already had.
        if (raw.category != null) {
            ad.setCategoryId(raw.category.mId);
            ad.setCategoryName(raw.category.mName);
        }
        mapLocation(raw.locations, ad);
        if (raw.adType != null) {
            ad.setAdType(raw.adType.getValue());
        }
        // Status is written only when both the wrapper and its value exist; otherwise the previous
        // status stays.
        if (raw.adStatus != null && raw.adStatus.getValue() != null) {
            ad.setStatus(raw.adStatus.getValue());
        }
        // These setters are not guarded: an absent field is passed on as null, unlike the guarded
        // groups.
        ad.setPhoneNumber(raw.phone);
        ad.setUserEmail(raw.email);
        ad.setVisibleOnMap(raw.visibleOnMap);
        ad.setPosterContactName(raw.posterContactName);
        ad.setPosterEmail(raw.posterContactEmail);
        mapAddress(raw.address, ad);
        mapPrice(raw, ad);
        // Pictures are always replaced; an answer without pictures sets an empty list, never null.
        ad.setPictures(mapPictures(raw.pictures));
        if (raw.attributes != null) {
            ad.setAttributeDataList(attributeMapper.map(raw.attributes));
        }
        // Start date is preferred and creation date is the fallback, e.g. no start but a creation
        // value gives the creation time; an unreadable value passes null.
        ad.setPostDate(parseApiDate(raw.startDateTime != null ? raw.startDateTime : raw.creationDateTime));
        ad.setExpirationDateOrNull(parseApiDate(raw.endDateTime));
        ad.setModificationDateTime(raw.modificationDateTime);
        // Counts overwrite only when present, so a refresh without statistics keeps the counts the
        // ad already shows.
        setIfPresent(raw.rank, ad::setAdRank);
        setIfPresent(raw.viewAdCount, ad::setAdViewCount);
        setIfPresent(raw.mapViewCount, ad::setMapCount);
        setIfPresent(raw.phoneClickCount, ad::setPhoneCount);
        setIfPresent(raw.replyCount, ad::setAdReplyCount);
        setIfPresent(raw.watchlistCount, ad::setFavoritesCount);
        ad.setExternalReferenceId(raw.externalReferenceId);
        ad.setSourceId(raw.sourceId);
        ad.setChannelId(raw.channelId);
        ad.setNeighborhood(raw.neighborhood);
        ad.setUserId(raw.userId);
        ad.setVAT(raw.accountVat);
        ad.setReplyTemplateName(raw.replyTemplate);
        // Links are replaced on every call, with an empty map when the answer has none.
        ad.setLinks(toMap(raw.links));
        // Only the first logo link is used.
        if (raw.userLogos != null && !raw.userLogos.links.isEmpty()) {
            ad.setCasMerchantLogoURL(raw.userLogos.links.get(0).href);
        }
        mapExtendedInfo(raw.extendedInfo, ad);
        mapOptions(raw, ad);
        mapFeatures(raw, ad);
        ad.setAdSlots(mapAdSlots(raw.adSlots));
        // This step comes last so the flag is raised only after every field has been written.
        if (markDetailsLoaded) {
            ad.setDetailsLoaded(true);
        }
        return ad;
    }

    /**
     * Lets the String setters of Ad be passed as method references to setIfPresent.
     */
    private interface Setter {
        void set(String value);
    }

    private static void setIfPresent(String value, Setter setter) {
        if (value != null) {
            setter.set(value);
        }
    }

    /**
     * The ad's location is the last (most precise) one listed.
     */
    private void mapLocation(List<RawCapiLocation> locations, Ad ad) {
        if (locations == null || locations.isEmpty()) {
            return;
        }
        // Takes the final entry, e.g. with three locations listed, index 2.
        RawCapiLocation location = locations.get(locations.size() - 1);
        ad.setLocationId(location.mId);
        ad.setLocationName(location.mIdName);
        ad.setLocationLocalizedName(location.mName);
        ad.setLocationLatitude(location.mLatitude);
        ad.setLocationLongitude(location.mLongitude);
    }

    /**
     * A missing address leaves all address fields and the radius as they were.
     */
    private void mapAddress(RawCapiAd.Address address, Ad ad) {
        if (address == null) {
            return;
        }
        ad.setFullAddress(address.fullAddress);
        ad.setAddressStreet(address.street);
        ad.setAddressCity(address.city);
        ad.setAddressState(address.state);
        ad.setAddressZipCode(address.zipCode);
        ad.setAddressLatitude(address.latitude);
        ad.setAddressLongitude(address.longitude);
        ad.setRadius(address.radius);
    }

    /**
     * Highest price and frequency are handled outside the price guard, so they are written even
     * when the answer has no price.
     */
    private void mapPrice(RawCapiAd raw, Ad ad) {
        if (raw.price != null) {
            if (raw.price.priceType != null) {
                ad.setPriceType(raw.price.priceType.getValue());
            }
            // Inside a present price, the amount is written even when null, while type and
            // currency are guarded.
            ad.setPriceValue(raw.price.amount);
            if (raw.price.currencyIsoCode != null) {
                ad.setCurrencyCode(raw.price.currencyIsoCode.getValue());
            }
        }
        ad.setHighestPriceValue(raw.highestPrice);
        if (raw.priceFrequency != null) {
            ad.setPriceFrequency(raw.priceFrequency.getValue());
        }
    }

    /**
     * Each link of a picture gives its URL under the link's size.
     */
    static AdPictureList mapPictures(List<RawCapiPicture> pictures) {
        // Keeps the answer's order; a null list gives an empty list, never null.
        AdPictureList list = new AdPictureList();
        if (pictures != null) {
            for (RawCapiPicture rawPicture : pictures) {
                list.add(mapPicture(rawPicture));
            }
        }
        return list;
    }

    static AdPicture mapPicture(RawCapiPicture rawPicture) {
        AdPicture picture = new AdPicture();
        // Links lacking either a size name or a URL are dropped.
        for (RawCapiPicture.RawCapiPictureLink link : rawPicture.getLinks()) {
            if (link.rel != null && link.href != null) {
                picture.getImageUrls().put(link.rel, link.href);
            }
        }
        return picture;
    }

    /**
     * Links without a rel are skipped, a null href is stored as is, and a repeated rel keeps the
     * last href.
     */
    private static Map<String, String> toMap(List<RawCapiLink> links) {
        Map<String, String> map = new HashMap<>();
        if (links != null) {
            for (RawCapiLink link : links) {
                if (link.rel != null) {
                    map.put(link.rel, link.href);
                }
            }
        }
        return map;
    }

    /**
     * Each named link of the extended info is a part of the ad to fetch on its own.
     */
    private void mapExtendedInfo(RawCapiExtendedInfo extendedInfo, Ad ad) {
        if (extendedInfo == null || extendedInfo.getRawExtendedInfoLinks() == null) {
            return;
        }
        // One ExtendedInfo per link, added in the order listed.
        for (RawCapiExtendedInfo.RawCapiExtendedInfoLink link : extendedInfo.getRawExtendedInfoLinks()) {
            ad.addExtendedInfo(new ExtendedInfo(link.name, link.href));
        }
    }

    /**
     * A repeated option name keeps the last value; an absent list leaves the ad's current options.
     */
    private void mapOptions(RawCapiAd raw, Ad ad) {
        if (raw.priceOptions != null) {
            Map<String, String> priceOptions = new HashMap<>();
            for (RawCapiAd.Option option : raw.priceOptions) {
                priceOptions.put(option.name, option.value);
            }
            ad.setPriceOptions(priceOptions);
        }
        if (raw.contactMethods != null) {
            Map<Ad.ContactMethod, Boolean> contactMethods = new HashMap<>();
            for (RawCapiAd.Option option : raw.contactMethods) {
                // Names that ContactMethod does not recognise (null) are dropped;
                // Boolean.parseBoolean makes only "true" in any case true, and anything else, null
                // included, false.
                Ad.ContactMethod method = Ad.ContactMethod.fromString(option.name);
                if (method != null) {
                    contactMethods.put(method, Boolean.parseBoolean(option.value));
                }
            }
            ad.setContactMethods(contactMethods);
        }
    }

    private void mapFeatures(RawCapiAd raw, Ad ad) {
        // Clears and re-adds, so the answer's set replaces the old features rather than merging;
        // nameless entries are skipped, and an absent list keeps the current features.
        if (raw.featuresActive != null) {
            Set<String> features = new HashSet<>();
            for (RawCapiAd.Feature feature : raw.featuresActive) {
                if (feature.name != null) {
                    features.add(feature.name);
                }
            }
            ad.clearActiveFeatures();
            ad.addActiveFeatures(features);
        }
        if (raw.featureGroupActive != null) {
            ad.setActiveListingType(raw.featureGroupActive.name);
            ad.setActiveListingTypeLabel(raw.featureGroupActive.localizedLabel);
        }
    }

    /**
     * Slots are always replaced; none gives an empty list.
     */
    private List<AdSlot> mapAdSlots(List<RawCapiAd.AdSlot> rawSlots) {
        List<AdSlot> slots = new ArrayList<>();
        if (rawSlots != null) {
            for (RawCapiAd.AdSlot slot : rawSlots) {
                slots.add(new AdSlot(slot.labelText, slot.imageUrl, slot.targetUrl, slot.analyticsLabel));
            }
        }
        return slots;
    }

    /**
     * A date-time of the APIs (in UTC, with or without milliseconds); null when missing or not
     * readable.
     */
    public static Date parseApiDate(String value) {
        // Tries the three configured patterns first and then two fixed ones with a literal 'Z';
        // the first pattern that parses wins. Without milliseconds, a value fails the fixed
        // millisecond pattern and falls through to the last one.
        if (value == null || value.isEmpty()) {
            return null;
        }
        AppConfig config = AppConfig.getInstance();
        for (String pattern : new String[]{config.getApiDateFormatMillis(), config.getApiDateFormat(), config.getApiDateFormatShort(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            // A new formatter per pattern and call means no SimpleDateFormat instance is shared
            // between threads. Locale.US keeps parsing independent of the device language, and UTC
            // is set because the literal 'Z' carries no zone.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Reached only when every pattern failed.
        return null;
    }
}
