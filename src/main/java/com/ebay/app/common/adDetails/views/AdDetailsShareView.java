package com.ebay.app.common.adDetails.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * Buttons that share the ad through a given app (Facebook, Messenger, WhatsApp).
 */
public class AdDetailsShareView extends LinearLayout {

    private Ad ad;

    public AdDetailsShareView(Context context) {
        this(context, null);
    }

    public AdDetailsShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_share_view, this, true);
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener(this));
        findViewById(R.id.share_messenger).setOnClickListener(new MessengerShareListener(this));
        findViewById(R.id.share_whatsapp).setOnClickListener(new WhatsAppShareListener(this));
    }

    /**
     * Sends the ad's title and web address to the app with this package name; nothing happens
     * when that app is not installed.
     */
    public void shareViaPackage(String packageName) {
        if (ad == null) {
            return;
        }
        String link = ad.getLinks().get("self-public-website");
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, ad.getTitle())
                .putExtra(Intent.EXTRA_TEXT, link == null ? ad.getTitle() : ad.getTitle() + "\n" + link);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app is not installed.
        }
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }
}
