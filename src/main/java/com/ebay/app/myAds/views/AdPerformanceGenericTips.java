/*
 * Builds a vertical tip text with an action button below it, in code, and gives this view to a
 * GenericTipsPresenter. bindAd is the way in: the presenter picks a tip for the ad and binds it.
 * The public setters are what a holder of this view has to fill the text, label the button, attach
 * its action and show or hide it.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.performance.GenericTipsPresenter;

/**
 * A tip to make an ad perform better, with the button that acts on it.
 */
public class AdPerformanceGenericTips extends LinearLayout {

    private final TextView tipText;
    private final Button actionButton;
    private final GenericTipsPresenter presenter;

    public AdPerformanceGenericTips(Context context) {
        this(context, null);
    }

    public AdPerformanceGenericTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tipText = new TextView(context);
        actionButton = new Button(context);
        addView(tipText);
        addView(actionButton);
        // Created after both children are added, so the view handed to the presenter is already
        // complete.
        presenter = new GenericTipsPresenter(context, this);
    }

    public void bindAd(Ad ad) {
        // Two presenter calls: getTipForAd chooses a tip from the ad, and bind applies that tip.
        presenter.bind(presenter.getTipForAd(ad));
    }

    public void setPerformanceTipText(CharSequence text) {
        tipText.setText(text);
    }

    public void setPerformanceTipActionButtonText(String text) {
        actionButton.setText(text);
    }

    public void setPerformanceTipAction(Runnable action) {
        // Each call replaces the button's listener with a new RunnableClickListener wrapping this
        // view and the action, so only the last action set runs.
        actionButton.setOnClickListener(new RunnableClickListener(this, action));
    }

    public void showActionButton() {
        actionButton.setVisibility(VISIBLE);
    }

    public void hideActionButton() {
        // GONE rather than INVISIBLE, so the button takes no space and the layout shrinks to the
        // tip text.
        actionButton.setVisibility(GONE);
    }
}
