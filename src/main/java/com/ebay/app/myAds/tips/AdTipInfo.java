/*
 * Holds an ad together with the performance tip paired with it; there are no setters, and the
 * getters return the stored references.
 */
package com.ebay.app.myAds.tips;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;

public class AdTipInfo {
    private Ad ad;
    private AdPerformanceTip performanceTip;

    public AdTipInfo(Ad ad, AdPerformanceTip performanceTip) {
        this.ad = ad;
        this.performanceTip = performanceTip;
    }

    public Ad getAd(){
        return ad;
    }

    public AdPerformanceTip getPerformanceTip(){
        return performanceTip;
    }
}
