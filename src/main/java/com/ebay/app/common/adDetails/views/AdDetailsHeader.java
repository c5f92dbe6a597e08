/*
 * Inflates the header layout and fills its rows from values the ad page passes in. The partner tag
 * holds an optional image and a text; the two partner setters differ only in whether the image
 * shows. A click on the tag opens the address given to setPartnerTagUrl.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

/**
 * Title block of the ad page: the title, the "wanted" label and the partner label or logo.
 */
public class AdDetailsHeader extends LinearLayout {

    private final TextView titleView;
    private final TextView wantedLabel;
    private final View partnerTag;
    private final ImageView partnerImage;
    private final TextView partnerText;

    public AdDetailsHeader(Context context) {
        this(context, null);
    }

    public AdDetailsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_header, this, true);
        titleView = findViewById(R.id.ad_details_title);
        wantedLabel = findViewById(R.id.wanted_label);
        partnerTag = findViewById(R.id.ad_details_partner_tag);
        partnerImage = findViewById(R.id.partner_image);
        partnerText = findViewById(R.id.partner_text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setWantedLabelVisibility(boolean visible) {
        wantedLabel.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hides the image so only the text shows, even if setPartnerLogo ran before.
     */
    public void setPartnerLabel(int textRes) {
        partnerTag.setVisibility(VISIBLE);
        partnerImage.setVisibility(GONE);
        partnerText.setText(textRes);
    }

    public void setPartnerLogo(int logoRes, int textRes) {
        partnerTag.setVisibility(VISIBLE);
        partnerImage.setVisibility(VISIBLE);
        partnerImage.setImageResource(logoRes);
        partnerText.setText(textRes);
    }

    /**
     * Only sets the click; the tag's visibility is left to the label setters. The address is
     * parsed when the tag is clicked, not when it is set.
     */
    public void setPartnerTagUrl(final String url) {
        partnerTag.setOnClickListener(view ->
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    /**
     * The click listener stays on the hidden tag.
     */
    public void hidePartnerLabel() {
        partnerTag.setVisibility(GONE);
    }
}
