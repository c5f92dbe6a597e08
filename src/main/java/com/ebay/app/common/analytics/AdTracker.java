package com.ebay.app.common.analytics;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.externalPartner.TreebayAdManager;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.repositories.TreebayRepository;
import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.models.SearchParameters;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * Responsible for tracking clicks and impressions on ads and partner ads.
 */
public class AdTracker {
    private AppConfig config;
    private AnalyticsSink dispatcher;
    private TreebayAdManager partnerSettings;
    private AnalyticsBuilderFactory eventFactory;
    private TreebayRepository treebayRepository;

    public AdTracker() {
        this(AppConfig.getInstance(), new DispatchingSink(), TreebayAdManager.getInstance(),
                new AnalyticsBuilderFactory(), TreebayRepository.getInstance());
    }

    /**
     * Static so it can be used without a tracker; covers the same three partner kinds that
     * getPartnerSource checks before any other source.
     */
    static boolean isPartnerAd(Ad ad){
        return ad.isCASAd() || ad.isZipRecruiterAd() || isEbayPartnerAd(ad);
    }

    private String getCarRecordsSuffix(Ad ad) {
        if (hasVehicleReport(ad)) {
            return ";CarRecords";
        } else {
            return "";
        }
    }

    private String getResultPageIndexText(Ad ad) {
        return String.valueOf(ad.getResultPageIndex());
    }

    /**
     * Order matters: partner checks run before the gallery and top-ad checks, so a partner ad that
     * is also a top ad is reported by its partner name. Ads matching nothing are "organic".
     */
    private String getPartnerSource(Ad ad) {
        if (ad.isCASAd()) {
            return config.getCasAdConfig().getPartnerName();
        } else if (ad.isZipRecruiterAd()) {
            return "partner_zip";
        } else if (isEbayPartnerAd(ad)) {
            return "partner_ebay";
        } else if (ad.isInHomePageGallery()) {
            return "gumtreegallery";
        } else if (ad.isTopAd()) {
            return "topad";
        }
        return "organic";
    }

    /**
     * Placeholders have no tracking id of their own, so their entry reports the Treebay repository
     * status instead.
     */
    private String getPartnerAdId(Ad ad) {
        if (ad instanceof TreebayAdPlaceholder) {
            return getTreebayStatus((TreebayAdPlaceholder) ad);
        } else {
            return ad.getTrackingId();
        }
    }

    /**
     * True as soon as any one attribute qualifies; an empty attribute list gives false.
     */
    private boolean hasVehicleReport(Ad ad) {
        for (AttributeData attribute : ad.getAttributeDataList()) {
            if (isVehicleReportAttribute(attribute)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEbayPartnerAd(Ad ad) {
        return ("eBay").equals(ad.getAdType()) || ad.isTreebayAd();
    }

    public AnalyticsBuilder addAdListToEvent(AnalyticsBuilder builder, AdList list) {
        // Partner slots count only when the slot list is non-null and non-empty, so a null list
        // never produces an "unfilled" entry.
        addAdsToEvent(builder, list.getAdList(), list.getAdSlots() != null && list.getAdSlots().size() > 0);
        return builder;
    }

    /**
     * @param ad the ad that was clicked on
     */
    public void trackAdClick(Ad ad) {
        AnalyticsBuilder event = eventFactory.create();

        event.clear();
        event.setAd(ad);
        event.addAdEntry(getPartnerAdId(ad), getPartnerSource(ad), getResultPageIndexText(ad));
        event.setInteractionType("click");
        event.setLabel(buildPartnerTrackingString(ad));
        event.setPageName("Homepage");
        event.withAction("ResultsAdClick");

        dispatcher.dispatchEvent(event);
    }

    /**
     * @param builder       the builder to which the ads will be added
     * @param ads           the ads that will be added
     * @param partnerSlots  true if partner ad slots were returned for this search
     * @return the provided builder, now populated with the ads from the search.
     */
    public AnalyticsBuilder addAdsToEvent(AnalyticsBuilder builder, List<Ad> ads, boolean partnerSlots) {
        int totalPartner = 0;
        for (int i = 0; i < ads.size(); i++) {
            Ad ad = ads.get(i);

            // Placeholders get a page index only once partner data has LOADED; before that their
            // index is null.
            boolean partnerDataLoaded = treebayRepository.getStatus() == TreebayRepository.Status.LOADED;

            // Ads that are neither placeholders nor organic add no entry at all.
            if (ad instanceof TreebayAdPlaceholder) {
                TreebayAdPlaceholder placeholder = (TreebayAdPlaceholder) ad;
                builder.addAdEntry(getTreebayStatus(placeholder),
                        "partner_ebay", partnerDataLoaded ? getResultPageIndexText(ad) : null);
                totalPartner++;
            } else if (ad.isOrganicAd()) {
                builder.addAdEntry(ad.getTrackingId(), getPartnerSource(ad),
                        String.valueOf(getResultPageIndexText(ad)));
            }
        }

        // At most one "unfilled" entry is added, and only when no placeholder was seen in the
        // list.
        if (shouldTrackUnfilled(partnerSlots, totalPartner)) {
            builder.addAdEntry("unfilled", "partner_ebay", null);
        }

        return builder;
    }

    /**
     * @param config            used to look up the partner name of CAS ads.
     * @param dispatcher        used to send the built events.
     * @param partnerSettings   Used to determine whether partner ads are available yet in order to track unfilled.
     */
    AdTracker(AppConfig config, AnalyticsSink dispatcher, TreebayAdManager partnerSettings,
              AnalyticsBuilderFactory eventFactory, TreebayRepository treebayRepository) {
        this.config = config;
        this.dispatcher = dispatcher;
        this.partnerSettings = partnerSettings;
        this.eventFactory = eventFactory;
        this.treebayRepository = treebayRepository;
    }

    /**
     * @param hasAdSlots    true if the search was eligible for partner ads
     * @param totalPartnerAds   the number of partner ads that were returned for the search
     * @return true if unfilled partner ad slots should be tracked
     */
    private boolean shouldTrackUnfilled(boolean hasAdSlots, int totalPartnerAds) {
        // For example, slots present, 0 placeholders and partner ads available gives true; any
        // placeholder at all gives false.
        return totalPartnerAds == 0 && hasAdSlots && partnerSettings.isAvailable();
    }

    private String getTreebayStatus(TreebayAdPlaceholder ad) {
        // LOADED with no id for this placeholder is still reported as "unfilled"; a status not
        // listed gives an empty string.
        switch (treebayRepository.getStatus()) {
            case UNFILLED:
                return "unfilled";
            case LOADING:
                return "loading";
            case LOADED:
                String id = treebayRepository.getAdId(ad);
                return id != null ? id : "unfilled";
            case ERROR:
                return "error";
            default:
                return "";
        }
    }

    /**
     * @param ad                    the specific ad that was clicked
     * @param parameters            the search parameters used for this search results page
     * @param searchAdRepository    the ad repository used for this search results page
     */
    public void trackSearchAdClick(Ad ad, SearchParameters parameters,
                                   SearchAdRepository searchAdRepository, String referrer) {
        AnalyticsBuilder event = eventFactory.create();

        event.clear();
        event.withDimension(42, String.valueOf(searchAdRepository.getPageSize()));
        event.withDimension(40, parameters.getKeyword());
        // Dimension 41 is the current page plus one, e.g. page 0 is sent as "1".
        event.withDimension(41,
                String.valueOf(searchAdRepository.getCurrentPage() + 1));
        event.setAd(ad);
        event.withReferrer(referrer);
        event.addAdEntry(getPartnerAdId(ad), getPartnerSource(ad), getResultPageIndexText(ad));
        event.setInteractionType("click");
        event.setLabel(buildPartnerTrackingString(ad));
        event.setPageName("ResultsSearch");
        event.withAction("ResultsAdClick");

        // The search category is used only when the ad has none of its own.
        if (ad.getCategoryId() == null) {
            event.withCategoryId(parameters.getCategoryId());
        }

        // Only the first search location is used; an empty list leaves the location unset.
        if (ad.getLocationId() == null && parameters.getLocationIdsOrEmpty().size() > 0) {
            event.withLocationId(parameters.getLocationIdsOrEmpty().get(0));
        }

        dispatcher.dispatchEvent(event);
    }

    /**
     * For example, source "topad", tracking id "123" and a vehicle report give
     * "partner=topad;partneradid=123;CarRecords".
     */
    public String buildPartnerTrackingString(Ad ad) {
        return "partner=" + getPartnerSource(ad) +
                ";partneradid=" + getPartnerAdId(ad) +
                getCarRecordsSuffix(ad);
    }

    private boolean isVehicleReportAttribute(AttributeData attribute) {
        // The attribute name is read from the string resource on every call.
        String vehicleReportAttributeName =
                CoreApplication.getInstance().getString(R.string.VehicleReportAttributeName);

        // Qualifies only with the vehicle report name and a non-empty first value; an empty value
        // list gives false.
        return attribute.getAttributeValues().size() > 0 &&

                !attribute.getAttributeValues().get(0).isEmpty() &&

                vehicleReportAttributeName.equals(attribute.getName());
    }
}
