/*
 * Fills the footer rows from values the ad page passes in and shows or hides each row on request;
 * the setters make a row visible as they fill it, and the hide methods set it to GONE. The footer
 * keeps the ad given to setAdId and, while attached to a window, listens on the default EventBus
 * for flag-state events, so the report button follows the report state of that ad only. setAdId
 * must run before those events can match; until then they are ignored.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.events.AdFlagStateEvent;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Foot of the ad page: the ad id, views, posting time or status, VAT and the report button.
 */
public class AdDetailsFooter extends LinearLayout {

    /**
     * Package-private rather than private, so other classes in this package can reach the report
     * button directly.
     */
    final View flagButton;
    private final TextView adIdView;
    private final TextView viewCountView;
    private final TextView timeStampView;
    private final TextView vatView;
    private final View actions;
    /**
     * Set only by setAdId; onEvent compares its id with the id of the event's ad.
     */
    private Ad ad;

    public AdDetailsFooter(Context context) {
        this(context, null);
    }

    public AdDetailsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_footer, this, true);
        adIdView = findViewById(R.id.ad_id);
        viewCountView = findViewById(R.id.view_count);
        timeStampView = findViewById(R.id.time_stamp);
        vatView = findViewById(R.id.vat_label);
        actions = findViewById(R.id.footer_actions);
        flagButton = findViewById(R.id.flag_ad_button);
    }

    public void setAdId(Ad ad) {
        this.ad = ad;
        adIdView.setText(getResources().getString(R.string.AdIdLabel, ad.getId()));
    }

    /**
     * The plural form is picked by count, while countText fills the placeholder, so a count of
     * 1200 can be shown as a formatted "1,200".
     */
    public void setViewCount(int pluralsRes, int count, String countText) {
        viewCountView.setText(getResources().getQuantityString(pluralsRes, count, countText));
    }

    public void setTimeStamp(int textRes) {
        timeStampView.setVisibility(VISIBLE);
        timeStampView.setText(textRes);
    }

    public void setTimeStamp(String text) {
        timeStampView.setVisibility(VISIBLE);
        timeStampView.setText(text);
    }

    /**
     * An index outside the array, such as 3 for a three-name array or -1, leaves the row visible
     * with empty text.
     */
    public void setStatusText(int arrayRes, int index) {
        String[] names = getResources().getStringArray(arrayRes);
        timeStampView.setVisibility(VISIBLE);
        timeStampView.setText(index >= 0 && index < names.length ? names[index] : "");
    }

    public void setVATLabel(String vat) {
        vatView.setVisibility(VISIBLE);
        vatView.setText(getResources().getString(R.string.VatLabel, vat));
    }

    /**
     * The click listener gets the ad passed here, not the one stored by setAdId.
     */
    public void showActions(Ad ad) {
        actions.setVisibility(VISIBLE);
        flagButton.setEnabled(true);
        flagButton.setOnClickListener(new AdDetailsFooterClickListener(this, ad));
    }

    public void hideActions() {
        actions.setVisibility(GONE);
    }

    public void showViewStats() {
        viewCountView.setVisibility(VISIBLE);
    }

    public void hideViewStats() {
        viewCountView.setVisibility(GONE);
    }

    public void hideTimeStamp() {
        timeStampView.setVisibility(GONE);
    }

    /** The last visit is shown with the view count, so it goes with it. */
    public void hideLastVisit() {
        viewCountView.setVisibility(GONE);
    }

    /** A report in progress keeps the button off; it comes back once the ad is known not flagged. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFlagStateEvent event) {
        if (ad != null && event.getAd() != null && ad.getId().equals(event.getAd().getId())) {
            flagButton.setEnabled(!event.isFlagged());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The default EventBus throws when an object registers twice, so this check keeps a
        // repeated attach from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a footer that is off screen; the next
        // attach registers it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
