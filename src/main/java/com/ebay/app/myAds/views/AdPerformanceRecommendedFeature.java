/*
 * Lays out, top to bottom, a message, an image, a description, an info icon and a button labelled
 * with the Promote string, then hands the view to a RecommendedFeaturePresenter. bindAd passes the
 * ad to the presenter's loadAd. The public setters take resource ids and fill the message, image
 * and description, set the icon's visibility and attach the button's listener. There are two click
 * targets: the whole view gets a RecommendedFeatureClickListener, while the button gets whatever
 * listener setActionButtonOnClickListener is given.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.performance.RecommendedFeaturePresenter;
import com.drarotor.android.beta.R;

/**
 * The paid feature recommended to make an ad more visible, with a button to buy it.
 */
public class AdPerformanceRecommendedFeature extends LinearLayout {

    /**
     * Left package-visible, unlike the child views, so classes of this package can reach the
     * presenter.
     */
    final RecommendedFeaturePresenter presenter;
    private final TextView messageText;
    private final TextView descriptionText;
    private final ImageView descriptiveImage;
    private final ImageView infoIcon;
    private final Button actionButton;

    public AdPerformanceRecommendedFeature(Context context) {
        this(context, null);
    }

    public AdPerformanceRecommendedFeature(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageText = new TextView(context);
        descriptiveImage = new ImageView(context);
        descriptionText = new TextView(context);
        infoIcon = new ImageView(context);
        infoIcon.setImageResource(R.drawable.icon_info);
        actionButton = new Button(context);
        actionButton.setText(R.string.Promote);
        addView(messageText);
        addView(descriptiveImage);
        addView(descriptionText);
        addView(infoIcon);
        addView(actionButton);
        presenter = new RecommendedFeaturePresenter(this);
        // Set on the layout itself; a tap on the button goes to the button's own listener instead,
        // because a clickable child handles its own clicks.
        setOnClickListener(new RecommendedFeatureClickListener(this));
    }

    public void bindAd(Ad ad) {
        presenter.loadAd(ad);
    }

    public void setMessage(int messageRes, int featureNameRes) {
        // The feature name is resolved first and passed as the format argument of the message
        // string, so a message resource with one placeholder receives the feature's name in that
        // place.
        messageText.setText(getResources().getString(messageRes, getResources().getString(featureNameRes)));
    }

    public void setDescriptionText(int textRes) {
        descriptionText.setText(textRes);
    }

    public void setDescriptiveImage(int imageRes) {
        descriptiveImage.setImageResource(imageRes);
    }

    public void setInfoIconVisible(boolean visible) {
        // GONE drops the icon from the layout rather than leaving a blank gap.
        infoIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionButtonOnClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
