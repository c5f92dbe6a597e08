/*
 * Shows a zoomable ad image screen in a drawer activity and builds the sponsored ad request for
 * its gallery. createIntent packs the ad, the image position, search and location values and two
 * caller flags into a Bundle under "args". getInitialFragment passes the bundle from getArguments
 * to a ZoomImageFragment, and the other methods read the same arguments back.
 */
package com.ebay.app.common.adDetails.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.base.ZoomImageFragment;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;
import com.drarotor.android.beta.R;

public class ZoomImageActivity extends BaseDrawerActivity {
    public static Intent createIntent(Activity activity, Ad ad, String query, String categoryId,
                                      String locId, int imageToBeDisplayed, String previousScreenGaPageName) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("currentAd", ad);
        bundle.putInt("position", imageToBeDisplayed);
        bundle.putString("q", query);
        bundle.putString("categoryId", categoryId);
        bundle.putString("locationId", locId);
        // The two caller flags come from the type of the launching activity: each is true only for
        // a MyAdsAdDetailsActivity or a PreviewAdDetailsActivity respectively, including their
        // subclasses.
        bundle.putBoolean("FromMyAds", activity instanceof MyAdsAdDetailsActivity);
        bundle.putBoolean("FromVipPreview", activity instanceof PreviewAdDetailsActivity);
        bundle.putString("gaPageName", previousScreenGaPageName);
        Intent intent = new Intent(CoreApplication.getInstance(), ZoomImageActivity.class);
        intent.putExtra("args", bundle);

        return intent;
    }

    public String getGaPageName() {
        // If getArguments returns null, this call throws a NullPointerException.
        return getArguments().getString("gaPageName");
    }

    @Override
    protected void configureSupportActionBar() {
        // Without a toolbar, no support action bar is set up.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    public SponsoredAdParams buildSponsoredAd(boolean actionANAEnabled) {
        SponsoredAdParams sponsoredAdParams;
        Ad ad = getArguments().getParcelable("currentAd");
        // Treebay ads also carry the category and location ids from the intent; any other ad, or a
        // null ad, uses only the placement and the ad.
        if (ad != null && ad.isTreebayAd()) {
            String categoryId = getArguments().getString("categoryId");
            String locId = getArguments().getString("locationId");
            sponsoredAdParams = new SponsoredAdParams(ad, SponsoredAdPlacement.VIP_GALLERY, categoryId, locId);
        } else {
            sponsoredAdParams = new SponsoredAdParams(SponsoredAdPlacement.VIP_GALLERY, ad);
        }

        sponsoredAdParams.setQuery(getSearchTitle(ad));

        // The placement id is the ad's public website self link, and it is set only when the flag
        // is on and the ad is a non-null, non-Treebay ad.
        if (actionANAEnabled && ad != null && !ad.isTreebayAd()) {
            String placementId = ad.getLinks().get("self-public-website");
            sponsoredAdParams.setPlacementId(placementId);
        }

        return sponsoredAdParams;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionBarTitle();
    }

    private String getSearchTitle(Ad ad) {
        // The query is the ad's own title for Treebay ads, and otherwise the search text passed in
        // as q.
        if (ad != null && ad.isTreebayAd()) {
            return ad.getTitle();
        } else {
            return getArguments().getString("q");
        }
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.zoom_image_activity;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }
}
