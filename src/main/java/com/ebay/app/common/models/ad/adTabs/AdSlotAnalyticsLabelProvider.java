package com.ebay.app.common.models.ad.adTabs;

/**
 * The analytics labels of the ad page's partner tabs, as the site config creates them.
 */
public class AdSlotAnalyticsLabelProvider {
}
