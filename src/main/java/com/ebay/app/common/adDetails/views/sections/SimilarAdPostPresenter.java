/*
 * Controls the "post a similar ad" option on an ad page. bindAd stores the ad and sets the view's
 * visibility from a config flag and the ad type. postSimilarAd passes the stored ad to
 * PreviewAdManager.publish, then asks the view to start PostActivity with extras marking the
 * similar-ad source. bindAd must run first, because the other methods use currentAd without a null
 * check.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.postAd.PreviewAdManager;
import com.ebay.app.postAd.activities.PostActivity;

public class SimilarAdPostPresenter<T extends SimilarAdPostPresenter.SimilarAdView> {
    private T view;
    private AppConfig appConfig;
    private PreviewAdManager postAdLauncher;
    protected Ad currentAd;

    public SimilarAdPostPresenter(T view) {
        this(view, new PreviewAdManager(), AppConfig.getInstance());
    }

    public SimilarAdPostPresenter(T view, PreviewAdManager postAdLauncher, AppConfig appConfig) {
        this.view = view;
        this.postAdLauncher = postAdLauncher;
        this.appConfig = appConfig;
    }

    protected boolean shouldBeVisible() {
        // ZipRecruiter ads never get the option. Calling this before bindAd fails on the null
        // currentAd.
        return appConfig.isPostSimilarAdEnabled() && !currentAd.isZipRecruiterAd();
    }

    public void bindAd(Ad ad) {
        currentAd = ad;
        view.setVisibility(shouldBeVisible() ? View.VISIBLE : View.GONE);
    }

    public void postSimilarAd() {
        // The ad is published to the preview manager before the post screen is started.
        postAdLauncher.publish(currentAd);
        launchPostAd();
    }

    private void launchPostAd() {
        Intent startPostIntent = new Intent();
        // The intent targets PostActivity through the application context, not the view's context.
        startPostIntent.setClass(CoreApplication.getInstance(), PostActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("StartSource", "VIP");
        bundle.putString("defaultGaLabel", "src=SimilarAd");
        bundle.putBoolean("FROM_SIMILAR_ADS", true);

        // The extras travel as a separate bundle, so the view decides how the bundle is attached
        // when starting the activity.
        view.startActivity(startPostIntent, bundle);
    }

    public interface SimilarAdView {
        void startActivity(Intent intent, Bundle bundle);
        void setVisibility(int visibility);
    }
}
