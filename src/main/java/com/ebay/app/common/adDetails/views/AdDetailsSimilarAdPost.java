package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ebay.app.common.adDetails.views.sections.SimilarAdPostPresenter;
import com.ebay.app.common.models.ad.Ad;

/**
 * The "sell one like this" entry of the ad page: opens the post form filled from the shown ad.
 */
public class AdDetailsSimilarAdPost extends AppCompatButton implements SimilarAdPostPresenter.SimilarAdView {

    private final SimilarAdPostPresenter<AdDetailsSimilarAdPost> presenter = new SimilarAdPostPresenter<>(this);

    public AdDetailsSimilarAdPost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> presenter.postSimilarAd());
    }

    public void setAd(Ad ad) {
        presenter.bindAd(ad);
    }

    /** The post screen reads its extras from "args". */
    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        getContext().startActivity(intent.putExtra("args", bundle));
    }
}
