/*
 * Shows a vertical stack of contact buttons and a merchant logo for an ad that reports itself as a
 * CAS ad with its details loaded, and hides itself otherwise. The ad arrives through a sticky
 * EventBus event handled on the main thread. The layout rebuilds itself each time that event
 * arrives and each time the profile cache loads the ad owner's profile. It registers with the bus
 * and the profile manager when its window becomes visible and unregisters when the window is
 * hidden. Each button's listener holds this layout and reads its ad field at click time, and every
 * one of them first runs the shared watchlist click handling.
 */
package com.ebay.app.cas.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.adinterest.AdInterestApi;
import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.RequestListeners;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.common.widgets.UrlImageView;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.ebay.app.userAccount.models.UserProfile;
import com.drarotor.android.beta.R;

import app.logging.AppLog;
import app.logging.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsCasLayout extends LinearLayout {

    private static final String LOG_TAG = AppLog.tagFor(AdDetailsCasLayout.class);

    /**
     * Package-visible so the click listeners and the profile listener in this package can read the
     * current ad. It is null until the first event arrives and is replaced on each event.
     */
    Ad ad;
    private UrlImageView merchantLogo;
    /**
     * Read from the app config when the layout is constructed, and used by the click handling that
     * every button shares.
     */
    private AdInterestApi favouritesManager = AppConfig.getInstance().getAdInterestApi();

    /**
     * Kept in a field so the exact instance added when the window is shown can be removed when it
     * is hidden.
     */
    private CacheListener.CacheListenerAdapter<UserProfile> userProfileListener = new UserProfileListener(this);

    public AdDetailsCasLayout(Context context) {
        this(context, null);
    }

    public AdDetailsCasLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts hidden, and only refreshView makes it visible once a qualifying ad is known.
     */
    public AdDetailsCasLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        setVisibility(GONE);
    }

    /**
     * Rebuilds all children from scratch on each call, so repeated calls from events and profile
     * loads do not stack duplicate buttons. Buttons are added in a fixed order: phone, email,
     * other ads, website, map. Each one appears only when its condition on the ad or the owner's
     * profile holds. For example, an ad that accepts calls, whose owner has 3 active ads and no
     * website, gets a call button, a divider and an other-ads button.
     */
    final void refreshView() {
        if (ad != null && ad.isCASAd() && ad.getDetailsLoaded()) {
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.ad_details_cas_layout, this, true);
            // Looked up again after every inflate, because removeAllViews discarded the previous
            // logo view.
            merchantLogo = findViewById(R.id.cas_merchant_logo);
            setCasMerchantLogoImage(ad);

            if (ad.acceptsPhoneCalls()) {
                ContactButton call = createContactButton();
                call.setImageResource(R.drawable.ic_fab_phone_24dp);
                call.setText(R.string.RespondCall);
                call.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                call.setOnClickListener(new PhoneClickListener(this));

                addView(call);
            }

            if (ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL)) {
                ContactButton email = createContactButton();
                email.setImageResource(R.drawable.ic_fab_email_24dp);
                email.setText(R.string.Email);
                email.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                email.setOnClickListener(new EmailClickListener(this));
                addView(email);
            }

            // Shown only when the profile manager already holds the owner's profile and that
            // profile reports more than one active ad.
            if (hasOtherAds(ad)) {
                ContactButton otherAds = createContactButton();
                otherAds.setImageResource(R.drawable.ic_person);
                otherAds.setText(R.string.merchant_other_ads);
                otherAds.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                otherAds.setOnClickListener(new RelatedAdsClickListener(this));

                addView(otherAds);
            }

            if (hasWebsite(ad)) {
                ContactButton otherAds = createContactButton();
                otherAds.setImageResource(R.drawable.ic_click_out_24dp);
                otherAds.setText(R.string.merchants_website);
                otherAds.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                otherAds.setOnClickListener(new WebsiteClickListener(this));

                addView(otherAds);
            }

            // Add location button if location exists
            if (hasLocation(ad)) {
                ContactButton location = createContactButton();
                location.setImageResource(R.drawable.ic_location_24dp);
                location.setText(R.string.view_map);
                location.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                location.setOnClickListener(new MapClickListener(this));
                addView(location);
            }

            // Runs after all buttons are added, because it needs the final child order to tell
            // which button is last.
            addDividers();

            setVisibility(VISIBLE);
        } else {
            // Also covers an ad whose details are not loaded yet. A later event or profile load
            // calls this method again.
            setVisibility(GONE);
        }
    }

    /**
     * Returns null when the owner's profile is not yet in the profile manager. It is
     * package-visible so the website listener can read the address at click time.
     */
    final String getMerchantWebsite(Ad ad) {
        final UserProfileManager userProfileManager = UserProfileManager.getInstance();
        UserProfile userProfile = userProfileManager.getProfile(ad.getUserId());
        return userProfile != null ? userProfile.getUserWebsite() : null;
    }

    /**
     * Because the subscription is sticky, the latest event is delivered again right after
     * registration. A layout that becomes visible after the event was posted therefore still
     * receives its ad.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        ad = event.getAd();
        refreshView();
    }

    /**
     * Hands the call off to the shared contact action. The number arrives later through
     * PhoneCallCallback, which dials only when the URI is not null.
     */
    final void startPhoneContact(Ad ad) {
        ContactAction.getInstance().contact(
            ad,
            getContext(),
            ContactAction.ContactActionType.PHONE_CALL,
            new PhoneCallCallback(this, ad)
        );
    }

    /**
     * Sends the phone analytics event before starting the dialer, so the event is recorded even
     * when the dial fails. ACTION_DIAL opens the dialer with the number filled in and does not
     * place the call itself. If no activity can handle the intent, the exception is only logged.
     */
    final void dialPhone(Uri uri, Ad ad) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withAd(ad);
        builder.withPageName("VIP");
        builder.sendEvent("R2SPhoneBegin");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error(LOG_TAG, "Attempt to dial on a device which does not support phone", e);
        }
    }

    /**
     * A null active-ad count counts as no other ads. An owner with exactly one active ad gets no
     * button.
     */
    private boolean hasOtherAds(Ad ad) {
        final UserProfileManager userProfileManager = UserProfileManager.getInstance();
        UserProfile userProfile = userProfileManager.getProfile(ad.getUserId());
        return userProfile != null
            && userProfile.getActiveAdCount() != null
            && userProfile.getActiveAdCount() > 1;
    }

    private boolean hasLocation(Ad ad) {
        return ad.getLocation() != null;
    }

    private boolean hasWebsite(Ad ad) {
        final String website = getMerchantWebsite(ad);
        return !StringUtils.isBlank(website);
    }

    /**
     * The isRegistered check stops a repeated VISIBLE call from registering twice, which EventBus
     * rejects with an exception, and from adding the profile listener twice. Any state other than
     * VISIBLE unregisters both and disposes the shared contact action.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
                UserProfileManager.getInstance().addListener(userProfileListener);
            }
        } else {
            ContactAction.getInstance().dispose();
            eventBus.unregister(this);
            UserProfileManager.getInstance().removeListener(userProfileListener);
        }
    }

    /**
     * Inserts a divider after each contact button that is not the last child. Inserting at i + 1
     * makes the next index land on the new divider, which is skipped because it is not a
     * ContactButton. getChildCount is read again on each pass because the loop grows the list. For
     * call and email buttons that sit last, one divider goes between them and none goes after
     * email.
     */
    private void addDividers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ContactButton) {
                if ((i + 1) < getChildCount()) {
                    View separatorView = LayoutInflater.from(getContext())
                            .inflate(R.layout.cas_button_divider, this, false);
                    addView(separatorView, i + 1);
                }
            }
        }
    }

    /**
     * Inflated without attaching, so the caller chooses its position with addView. The cast
     * expects the root of cas_button to be a ContactButton.
     */
    private ContactButton createContactButton() {
        ContactButton view = (ContactButton) LayoutInflater.from(getContext()).inflate(R.layout.cas_button, this, false);
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return view;
    }

    /**
     * A cached profile's logo URL takes priority over the ad's own URL, even when the profile's
     * value is blank, and a blank value hides the logo. The image load is skipped when the URL
     * equals, ignoring case, the one the view already holds.
     */
    private void setCasMerchantLogoImage(Ad ad) {
        final UserProfileManager userProfileManager = UserProfileManager.getInstance();
        String url;
        UserProfile userProfile = userProfileManager.getProfile(ad.getUserId());
        if (userProfile != null) {
            url = userProfile.getCasVipLogoURL();
        } else {
            url = ad.getCasMerchantLogoURL();
        }
        if (merchantLogo != null) {
            if (!StringUtils.isBlank(url)) {
                if (!StringUtils.equalsIgnoreCase(url, merchantLogo.getUrl())) {
                    merchantLogo.setUrl(url);
                    GlideApp.with(getContext())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .listener(RequestListeners.createFadeInListener(merchantLogo, null))
                            .placeholder(R.drawable.image_placeholder)
                            .into(merchantLogo);
                }
            } else {
                merchantLogo.setVisibility(GONE);
            }
        }
    }

    /**
     * Inner base class for every button listener here. Its click passes the current ad to the ad
     * interest API's CAS click handling, and each subclass calls it before its own action.
     * Subclasses in other files construct it with layout.super() because an inner class needs an
     * enclosing instance.
     */
    class WatchlistClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            favouritesManager.onCasClick(ad);
        }
    }

}
