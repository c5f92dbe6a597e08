/*
 * Drives the image gallery on an ad details page. setAd loads the ad's images, feature badge,
 * off-screen page limit and the "n/m" counter into the pager. Page-change callbacks update
 * selectedPosition and the counter. App-bar offset events fade the counter and feature flag, and
 * store the offset used by isPastThreshold and clearTransitionName. pageCount counts only the ad's
 * own images, so any later page, such as one added for a sponsored ad, hides the counter.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.ebay.app.cache.events.AppBarOffsetEvent;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.sponsoredAd.config.DfpConfig;
import com.drarotor.android.beta.R;

import java.util.List;
import java.util.Map;

public class AdImagePagerController implements ViewPager.OnPageChangeListener {
    protected AdDetailsImagePager imagePager;

    private Ad currentAd;
    /**
     * Zero-based index of the selected page. The counter shows it plus one.
     */
    private int selectedPosition =0;
    /**
     * Number of the ad's own images, set by setAd and reset to 0 when there is no ad.
     * onPageSelected compares positions against it.
     */
    private int pageCount=0;
    /**
     * Last vertical offset from a fade-capable event. It stays 0 until such an event arrives, so
     * isPastThreshold is false before any scrolling.
     */
    private int scrollOffset;

    private AppConfig appConfig;

    public AdImagePagerController(AdDetailsImagePager imagePager) {
        this(AppConfig.getInstance(), imagePager);
    }

    protected AdImagePagerController(AppConfig appConfig, AdDetailsImagePager imagePager) {
        this.appConfig = appConfig;
        this.imagePager = imagePager;
    }

    public void clearTransitionName() {
        // The shared-element transition name is removed only once the app bar has scrolled past
        // the threshold.
        if (isPastThreshold()) {
            imagePager.setImageViewPagerTransitionName(null);
        }
    }

    private int getImageCount(Ad ad){
        // A ZipRecruiter ad counts as exactly one image whatever its picture count, and its images
        // come from config rather than from the ad.
        if(ad.isZipRecruiterAd()){
            return 1;
        }
        return ad.getPictureCount();
    }

    private boolean shouldShowSponsoredAd(Ad ad, PageType pageType) {
        // A sponsored ad is never shown on the seller VIP page, whatever DfpConfig says about the
        // ad.
        return (pageType != PageType.SELLER_VIP && DfpConfig.getInstance().isSponsoredAd(ad));
    }

    private int getVipOffScreenPageLimit() {
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(imagePager.getContext());
        // Reads the off-screen page limit from default shared preferences, falling back to 1 when
        // the key is absent.
        return Prefs.getInt("VIPOffScreenPageLimit", 1);
    }

    public void onAdUpdated(String adId) {
        // Only reloads when the updated ID matches the current ad. An empty ID, or no ad yet, is
        // ignored.
        if (!TextUtils.isEmpty(adId) && currentAd != null) {
            if (adId.equals(currentAd.getId())) {
                imagePager.reloadImages();
            }
        }
    }

    public void onScrollOffsetChanged(AppBarOffsetEvent offsetEvent) {
        // only continue if the fade logic can be applied
        if (!offsetEvent.canFade) {
            return;
        }

        scrollOffset = offsetEvent.verticalOffset;
        // The fade happens over the first 20% of the total scroll range. For a range of 500 that
        // is 100 px: offset 0 gives progress 1 (counter alpha 0.8, flag alpha 1), and offset -50
        // gives 0.5 (counter 0.4, flag 0.5).
        int pixelsDuringFade = (int) (0.2*offsetEvent.totalScrollRange);
        // A zero scroll range would make the window zero and the division below undefined, so no
        // fade is applied.
        if (pixelsDuringFade <= 0) {
            return;
        }

        float progress = (float)(scrollOffset + pixelsDuringFade)/pixelsDuringFade;
        float fadeMultiplier = Math.min(1, progress);

        imagePager.setImageCountViewAlpha(0.8f*fadeMultiplier);
        imagePager.setFeatureFlagAlpha(fadeMultiplier);
    }

    public boolean isPastThreshold() {
        // -150 dp is converted to pixels for the current display. Offsets at or below it mean the
        // bar has moved up at least that far.
        return scrollOffset <= ViewUtils.dpToPx(imagePager.getContext(), -150);
    }

    public void setAd(Ad ad, PageType pageType) {
        if (ad != null) {
            currentAd = ad;
            showFeatureBadge(ad);
            pageCount = getImageCount(ad);
            // The ad is handed to the pager before its images and page limit are applied.
            imagePager.setAd(ad);
            imagePager.setOffScreenPageLimit(getVipOffScreenPageLimit());
            if (ad.isZipRecruiterAd()) {
                imagePager.setImages(AppConfig.getInstance().getZipRecruiterConfig().getImageUrls());
            } else {
                List<String> images = ad.getPictures().getImagePanelPictureList();
                imagePager.setImages(images);
            }
            // Calls the pager's onPageSelected(0) directly, not this controller's, so
            // selectedPosition and the counter are not changed by this step.
            if (shouldShowSponsoredAd(ad, pageType)) {
                imagePager.onPageSelected(0);
            }
            // The counter uses the current selectedPosition, which setAd does not change. An ad
            // with no pictures hides it.
            if (pageCount > 0) {
                updateImageCountText();
            } else {
                imagePager.hideImageCount();
            }
        } else {
            pageCount=0;
            imagePager.hideImageCount();
            imagePager.clearImages();
        }
        // The pager is refreshed in both branches, including after clearing for a null ad.
        imagePager.refresh();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Keeps the pager's gallery-ad clickability in step with the page that is now selected.
        imagePager.setDfpGalleryAdClickable(selectedPosition);
    }


    public void showFeatureBadge(Ad ad) {
        // The flags are checked in a fixed order, and the first one configured that matches the ad
        // wins. A featured ad with both PREMIUM_AD and AD_FEATURED configured gets the
        // PackageFeatured label from the earlier branch. A missing FEATURE_FLAG entry hides the
        // badge.
        Map<FeatureConstants.FeatureDisplay, List<String>> featureDisplayMap = appConfig.getFeatureDisplayMap();
        List<String> featureFlags = featureDisplayMap.get(FeatureConstants.FeatureDisplay.FEATURE_FLAG);
        if(featureFlags != null) {
            if(featureFlags.contains("SUPER_PREMIUM_AD") && ad.isPremium()) {
                imagePager.showFeatureFlag(R.string.PackagePremium, R.color.feature_premium);
            } else if(featureFlags.contains("PREMIUM_AD") && ad.isFeatured()) {
                imagePager.showFeatureFlag(R.string.PackageFeatured, R.color.feature_featured);
            } else if(featureFlags.contains("AD_GP_TOP_AD") && ad.isTopAd()) {
                imagePager.showFeatureFlag(R.string.PromoteTopAd, R.color.feature_top_ad);
            } else if(featureFlags.contains("AD_URGENT") && ad.isUrgent()) {
                imagePager.showFeatureFlag(R.string.PromoteUrgent, R.color.feature_urgent);
            } else if(featureFlags.contains("AD_FEATURED") && ad.isFeatured()) {
                imagePager.showFeatureFlag(R.string.FeatureFeaturedLabel, R.color.feature_featured);
            } else if(featureFlags.contains("AD_REDUCED") && ad.isReduced()) {
                imagePager.showFeatureFlag(R.string.PromoteReduced, R.color.feature_reduced);
            } else {
                imagePager.hideFeatureFlag();
            }
        } else {
            imagePager.hideFeatureFlag();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        setSelectedPosition(position);
        // With 3 images, positions 0 to 2 show "1/3" to "3/3", and position 3 or later hides the
        // counter.
        if (position >= pageCount) {
            imagePager.hideImageCount();
        } else {
            updateImageCountText();
        }
        // Forwarded after the counter update, so the pager sees every page selection made by the
        // user.
        imagePager.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateImageCountText() {
        // Builds the one-based "selected/total" text, for example "2/5" for position 1 of five
        // images.
        imagePager.setImageCountText(Integer.toString(selectedPosition + 1)+ "/" + Integer.toString(pageCount));
    }
}
