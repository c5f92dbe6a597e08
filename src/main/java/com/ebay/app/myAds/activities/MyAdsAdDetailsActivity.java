package com.ebay.app.myAds.activities;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * The details of one of the user's own ads, read from My Ads at "position" (or passed as "ad").
 */
public class MyAdsAdDetailsActivity extends AdDetailsBaseActivity {

    @Override
    public AdRepository getRepository() {
        return MyAdsRepository.getInstance();
    }

    @Override
    public PageType getPageType() {
        return PageType.SELLER_VIP;
    }
}
