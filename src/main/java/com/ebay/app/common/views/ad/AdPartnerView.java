/*
 * Shows a partner label in one of two styles, and either call makes the view visible. One style is
 * an icon with muted text and no background. The other is a text-only tag on a grey rounded
 * background.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotor.android.beta.R;

public class AdPartnerView extends LinearLayout {

    ImageView partnerImage;
    TextView partnerText;

    public AdPartnerView(Context context) {
        this(context, null);
    }

    public AdPartnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPartnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain partner_image and partner_text, because both show
        // methods write to them.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_partner_tag, this, true);
        partnerImage = this.findViewById(R.id.partner_image);
        partnerText = this.findViewById(R.id.partner_text);
        setVisibility(View.GONE);
    }

    public void showPartner(int iconResId, int textResId) {
        partnerText.setText(textResId);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textDisabledLightBackground));
        partnerImage.setImageResource(iconResId);
        partnerImage.setVisibility(VISIBLE);
        // Clears any grey background left by an earlier setPartnerTag call, since the same view
        // can switch between the two styles.
        setBackground(null);
        setVisibility(VISIBLE);
    }

    public void setPartnerTag(int textResId) {
        partnerText.setText(textResId);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryDarkBackground));
        // Hides the icon that an earlier showPartner call may have made visible.
        partnerImage.setVisibility(GONE);
        setBackgroundResource(R.drawable.rounded_rectangle_grey);
        setVisibility(VISIBLE);
    }
}
