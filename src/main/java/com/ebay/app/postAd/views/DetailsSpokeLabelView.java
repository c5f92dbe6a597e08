/*
 * A spoke label on the post-ad screen for the details step. Its summary text comes from
 * AdSummaryBuilder.getDetailsSummary and is refreshed on each PostAdEvent delivered through the
 * EventBus subscription, and tapping it pushes the details fragment. It counts as valid only when
 * the attributes validate and the spoke is visible for the ad's type and category metadata.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.postAd.SpokeVisibilityRule;
import com.ebay.app.postAd.events.PostAdEvent;
import com.ebay.app.postAd.fragments.PostAdDetailsFragment;
import com.ebay.app.postAd.utils.AdSummaryBuilder;
import com.ebay.app.postAd.utils.PostAttributeValidator;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.Subscribe;

public class DetailsSpokeLabelView extends SpokeLabelView {

    public DetailsSpokeLabelView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean isValid() {
        // Both checks must pass: PostAttributeValidator on the posting ad and SpokeVisibilityRule
        // for its ad type and metadata.
        return new PostAttributeValidator().hasValidAttributes(getPostingAd()) &&
                new SpokeVisibilityRule(getPostingAd().getAdType(), getMetadata()).isVisible();
    }

    @Override
    protected View.OnClickListener getOnClickListener() {
        // Validity is computed at tap time and handed to the new fragment.
        return v -> getActivity().pushToStack(PostAdDetailsFragment.Companion.newInstance(isValid()));
    }

    @Override
    protected int getHint() {
        return R.string.PostDetails;
    }

    @Override
    protected String getSpokeSummaryText() {
        return new AdSummaryBuilder().getDetailsSummary(getPostingAd(), getMetadata());
    }

    @Subscribe
    public void onEvent(final PostAdEvent event) {
        // Any PostAdEvent triggers a refresh, whatever it contains.
        refreshSummary();
    }
}
