/*
 * Counts distinct ads passed to trackAdViewed and logs analytics: a feed-loaded event on the first
 * call, then a Homepage page view each time the distinct count reaches a multiple of twenty.
 */
package com.ebay.app.adfinder

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad

class HomeFeedTracker {
    companion object {
        private const val MILESTONE_COUNT=20;
    }

    private var adCount=0;
    private val viewedAds= mutableListOf<Ad>();

    private fun checkMilestone(){
        if(adCount%MILESTONE_COUNT==0){
            logMilestone();
        }
    }

    private fun logFeedLoaded(){
        AnalyticsBuilder().logEvent("homeScreen_homeFeedLoaded");
    }

    fun trackAdViewed(ad: Ad){
        if(adCount==0){
            logFeedLoaded();
        }
        if(!viewedAds.contains(ad)){
            viewedAds.add(ad);
            adCount++;
            checkMilestone();
        }
    }

    fun logMilestone(){
        // At count 20 this sends page 20/20+1 = 2, and at 40 it sends page 3.
        logFeedPage(adCount/MILESTONE_COUNT+1);
    }

    private fun logFeedPage(pageNumber:Int){
        AnalyticsBuilder().apply {
            setDimension(41, pageNumber.toString())
            sendPageView("Homepage");
        }
    }
}
