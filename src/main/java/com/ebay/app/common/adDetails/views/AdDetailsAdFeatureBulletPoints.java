/*
 * Shows an ad's job highlights as bullet-prefixed lines, but only when remote config enables
 * bullet points for the ad's tier and, for featured ads, its category. The view registers on the
 * default EventBus while its window is visible, so the sticky AdPageTextEvent is delivered on the
 * main thread. showBulletPoints then either hands the formatted list to the superclass or hides
 * the view.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import app.logging.StringUtils;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdFeatureBulletPoints;
import com.ebay.app.featurePurchase.FeatureConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsAdFeatureBulletPoints extends AdFeatureBulletPoints {


    public AdDetailsAdFeatureBulletPoints(Context context) {
        this(context, null);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hides the view whenever config has no bullet-point entry, the ad fails the tier check, or no
     * highlight survives blank filtering; otherwise it never changes visibility itself.
     */
    private void showBulletPoints(Ad ad) {
        Map<FeatureConstants.FeatureDisplay, List<String>> featureMap = AppConfig.getInstance().getFeatureDisplayMap();
        List<String> bulletFeatures = featureMap.get(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS);
        if (bulletFeatures != null) {
            // Premium ads qualify on "SUPER_PREMIUM_AD" alone; featured ads need "PREMIUM_AD" plus
            // a category match, and short-circuit evaluation means the category lookup only runs
            // when the first two conditions hold.
            if ((bulletFeatures.contains("SUPER_PREMIUM_AD") && ad.isPremium()) ||
                    (bulletFeatures.contains("PREMIUM_AD") && ad.isFeatured() && isInBulletCategory(ad))){
                List<String> bulletPoints = ad.getJobHighlights();
                List<String> bulletsWithFormattedBullet = new ArrayList<>();
                // Format the bullet point text by adding a cool bullet in front of it.
                if (bulletPoints != null){
                    // Blank entries are dropped, so highlights ["Full time", "  "] become the
                    // single line "• Full time".
                    for (String currentBullet: bulletPoints) {
                        if (!StringUtils.isBlank(currentBullet)) {
                            String bulletWithSpecialBullet = String.format(Locale.getDefault(), "\u2022 %s", currentBullet);
                            bulletsWithFormattedBullet.add(bulletWithSpecialBullet);
                        }
                    }
                }

                if (bulletsWithFormattedBullet.size() > 0) {
                    setFeatureBulletPoints(bulletsWithFormattedBullet);
                } else {
                    setVisibility(GONE);
                }
            }
            else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private boolean isInBulletCategory(Ad ad) {
        return matchesBulletCategory(CategoryCache.getInstance().getCategory(ad.getCategoryId()));
    }

    /**
     * Matches when the configured id is the ad's own category or, through equalsOrHasParent, one
     * of its ancestors.
     */
    private boolean matchesBulletCategory(Category adCategory) {
        return AppConfig.getInstance().getBulletPointsCategoryId().equals(adCategory.getId()) ||
                adCategory.equalsOrHasParent(AppConfig.getInstance().getBulletPointsCategoryId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        Ad ad = event.getAd();
        if (ad != null) {
            showBulletPoints(ad);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();

        if (visibility == VISIBLE) {
            // Registering replays the latest sticky event at once; the check avoids registering
            // twice when the window becomes visible again.
            if (!bus.isRegistered(this)) bus.register(this);
        } else {
            bus.unregister(this);
        }
    }
}
