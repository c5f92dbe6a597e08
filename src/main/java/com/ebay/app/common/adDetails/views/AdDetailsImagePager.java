/*
 * Wraps a ViewPager whose adapter is made on the first setAd call and rebound with each later ad.
 * The picture addresses are kept in a private copy so that reloadImages can refill the adapter.
 * Until setAd has run, setImages and clearImages only change that copy, and the other adapter
 * calls do nothing. The counter and the feature flag are separate views laid over the pager, each
 * with its own visibility and alpha setters.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.gallery.AdGalleryAdapter;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture gallery at the top of the ad page: a pager of the ad's pictures (and a sponsored
 * page when one loads), the "n/m" counter and the feature flag.
 */
public class AdDetailsImagePager extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView imageCount;
    private final TextView featureFlag;
    /**
     * Null until the first setAd; each method that uses it checks for null first.
     */
    private AdGalleryAdapter adapter;
    /**
     * Copied from the caller's list, so later changes to that list do not reach the gallery.
     */
    private List<String> images = new ArrayList<>();

    public AdDetailsImagePager(Context context) {
        this(context, null);
    }

    public AdDetailsImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ad_details_image_pager, this, true);
        viewPager = findViewById(R.id.vip_image_view_pager);
        imageCount = findViewById(R.id.vip_image_count);
        featureFlag = findViewById(R.id.vip_feature_flag);
        viewPager.setOnTouchListener(new PagerTouchListener(this));
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * The first ad builds the adapter and sets it on the pager; later ads only rebind the same
     * adapter, so the pager keeps one adapter.
     */
    public void setAd(Ad ad) {
        if (adapter == null) {
            adapter = new AdGalleryAdapter(getContext(), ad);
            viewPager.setAdapter(adapter);
        }
        adapter.setAd(ad, null);
    }

    /**
     * Null becomes an empty list; images given before setAd are shown once reloadImages runs after
     * it.
     */
    public void setImages(List<String> urls) {
        images = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
        reloadImages();
    }

    public void reloadImages() {
        if (adapter != null) {
            // Clearing first keeps pictures from being added twice when the same list is reloaded.
            adapter.clearItems();
            adapter.addImageItems(images);
        }
    }

    public void clearImages() {
        images = new ArrayList<>();
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Preloads the sponsored gallery page once the user nears the last pictures. */
    public void onPageSelected(int position) {
        if (adapter != null) {
            adapter.preloadSponsoredAd(viewPager, position);
        }
    }

    public void setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setImageCountText(String text) {
        imageCount.setVisibility(VISIBLE);
        imageCount.setText(text);
    }

    public void setImageCountViewAlpha(float alpha) {
        imageCount.setAlpha(alpha);
    }

    public void hideImageCount() {
        imageCount.setVisibility(GONE);
    }

    public void showFeatureFlag(int textRes, int colorRes) {
        featureFlag.setVisibility(VISIBLE);
        featureFlag.setText(textRes);
        featureFlag.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void hideFeatureFlag() {
        featureFlag.setVisibility(GONE);
    }

    public void setFeatureFlagAlpha(float alpha) {
        featureFlag.setAlpha(alpha);
    }

    /** Only the sponsored page at this position takes clicks. */
    public void setDfpGalleryAdClickable(int position) {
        if (adapter != null) {
            adapter.selectExternalAdItem(position);
        }
    }

    public void setImageViewPagerTransitionName(String name) {
        ViewCompat.setTransitionName(viewPager, name);
    }

    /** The page on screen, which a tap on the gallery clicks. */
    public View getPagerView() {
        // The loop returns the non-decor child whose left edge lines up with the scroll offset:
        // with pages 1080 wide and scrollX 2160, the child whose left is 2160 is the one on
        // screen. Decor views are skipped because they are not pages.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!params.isDecor && child.getLeft() == viewPager.getScrollX()) {
                return child;
            }
        }
        // When no child lines up, as in the middle of a swipe, the child at the current item's
        // index is returned if one exists, else null.
        return current < viewPager.getChildCount() ? viewPager.getChildAt(current) : null;
    }
}
