/*
 * Inflates four contact buttons and a website button, keeps the contact buttons in a map by
 * method, and lets callers show or hide them and mark one as primary. Click listeners read the ad
 * field at tap time, so taps do nothing until setAd has been called. show makes the bar visible in
 * place, and animateIn slides it up from below by its own height.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.contactPoster.actions.ContactDispatcher;

import java.util.EnumMap;
import java.util.Map;

/**
 * The buttons at the foot of the ad page that contact the poster (call, text, chat, e-mail) or
 * open a business seller's website.
 */
public class AdDetailsContactButtonBar extends LinearLayout {

    /**
     * Holds only the four methods added in the constructor. For any other method,
     * setContactMethodVisible does nothing and setPrimaryContactButton finds no match.
     */
    private final Map<Ad.ContactMethod, ContactButton> buttons = new EnumMap<>(Ad.ContactMethod.class);
    private final View websiteButton;
    private Ad ad;

    public AdDetailsContactButtonBar(Context context) {
        this(context, null);
    }

    public AdDetailsContactButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_contact_button_bar, this, true);
        addButton(Ad.ContactMethod.PHONE, R.id.contact_phone, R.string.ad_details_call);
        addButton(Ad.ContactMethod.SMS, R.id.contact_sms, R.string.ad_details_sms);
        addButton(Ad.ContactMethod.CHAT, R.id.contact_chat, R.string.ad_details_chat);
        addButton(Ad.ContactMethod.EMAIL, R.id.contact_email, R.string.Email);
        websiteButton = findViewById(R.id.contact_website);
        websiteButton.setOnClickListener(view -> {
            // Does nothing when no ad is set or the ad has no external website URI.
            if (ad != null && ad.getCASExternalWebsiteUri() != null) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, ad.getCASExternalWebsiteUri()));
            }
        });
    }

    private void addButton(final Ad.ContactMethod method, int id, int textRes) {
        final ContactButton button = findViewById(id);
        button.setText(textRes);
        button.setOnClickListener(view -> {
            if (ad != null) {
                new ContactDispatcher(getContext()).contactAd(ad, method, button);
            }
        });
        buttons.put(method, button);
    }

    public void setContactMethodVisible(Ad.ContactMethod method, boolean visible) {
        ContactButton button = buttons.get(method);
        if (button != null) {
            button.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setPrimaryContactButton(Ad.ContactMethod method) {
        for (Map.Entry<Ad.ContactMethod, ContactButton> entry : buttons.entrySet()) {
            // When method is in the map, exactly one button ends up primary; with null or an
            // absent method, none does.
            entry.getValue().setPrimary(entry.getKey() == method);
        }
    }

    public void setWebsiteButtonVisible(boolean visible) {
        websiteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    public void show() {
        setTranslationY(0f);
        setVisibility(VISIBLE);
    }

    public void animateIn(long durationMillis) {
        setVisibility(VISIBLE);
        post(() -> {
            // Posted so that layout has run and getHeight is the real height. Moving the bar down
            // by that height puts it just below its resting place before it animates back to 0.
            setTranslationY(getHeight());
            animate().translationY(0f).setDuration(durationMillis).start();
        });
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }
}
