/*
 * Shows the seller profile section of an ad details page and hides it whenever there is nothing
 * valid to show. While started, the presenter is registered on the default EventBus, and sticky
 * AdPageEvent and AdPageTextEvent deliveries pass their ad to setAd. A null ad hides the view at
 * once; any other ad goes to the base presenter. refreshContent then fills each row of the view
 * from the current profile and ad, showing or hiding each row on its own. The rating analytics
 * event is sent at most once per presenter instance.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.text.TextUtils;

import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.adDetails.events.AdPageEvent;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.adDetails.views.AdDetailsUserProfileView;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.NetworkChecker;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.userAccount.SellerResponseFormatter;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRatings;
import com.ebay.app.userAccount.views.activation.BaseProfilePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsUserProfilePresenter extends BaseProfilePresenter<AdDetailsUserProfileView> {

    /**
     * Set by trackRatingShown on its first send, so later refreshes that still show ratings send
     * no further "UserRatingShown" events.
     */
    private boolean ratingAnalyticsSent = false;

    public AdDetailsUserProfilePresenter(AdDetailsUserProfileView view) {
        // Wires the app-wide singletons and passes null as the initial profile, so the private
        // constructor and base class start without one.
        this(view, null, AppConfig.getInstance(), PayPalConfig.getInstance(),
                CoreApplication.getInstance(), new SellerResponseFormatter(), UserProfileManager.getInstance(), UserAccountManager.getInstance(), new NetworkChecker());
    }

    private AdDetailsUserProfilePresenter(AdDetailsUserProfileView view,
                                          UserProfile profile,
                                          AppConfig config,
                                          PayPalConfig payPalConfig,
                                          CoreApplication appInstance,
                                          SellerResponseFormatter sellerResponseFormatter,
                                          UserProfileManager userProfileManager,
                                          UserAccountManager userAccountManager,
                                          NetworkChecker networkChecker) {
        super(view, profile, appInstance, sellerResponseFormatter, userProfileManager, config, payPalConfig, userAccountManager, networkChecker);
    }

    /**
     * Only null counts as absent. It is protected, so a subclass may override the check.
     */
    protected boolean isAdPresent(Ad currentAd) {
        return currentAd != null;
    }

    @Override
    public void setAd(Ad currentAd) {
        // A null ad hides the section and returns before super.setAd, so the base presenter is
        // never handed a null ad.
        if (!isAdPresent(currentAd)) {
            view.hide();
            return;
        }

        super.setAd(currentAd);
    }

    // update view from the current profile and ad
    @Override
    protected void refreshContent() {
        boolean hasProfile = getProfile() != null;
        // Ads flagged by isComFreeAd are treated the same as having no ad, and the section is
        // hidden.
        boolean hasAd = getAd() != null && !getAd().isComFreeAd();

        if (!hasProfile || !hasAd) {
            view.hide();
            return;
        }

        // Each update shows or hides only its own row, so one missing field, such as a null ad
        // count, leaves the rest of the section visible.
        updateAdCount();
        updateFollowState();
        updateVerificationStatus();
        updateRatings();

        // When payments are disabled the PayPal logo is neither shown nor hidden here, so it keeps
        // whatever visibility it already had.
        if(config.getPaymentConfig().isPaymentsEnabled()) {
            updatePaypalStatus();
        }

        String displayName = getDisplayNameOrDefault();
        if(TextUtils.isEmpty(displayName)) {
            view.hideUserProfileName();
        } else {
            view.setDisplayName(displayName);
        }
        // The placeholder image is set and the fade started before show, so the section appears
        // with its content already filled.
        view.setPlaceholderImage();
        view.fadeIn();
        view.show();
        // Runs after show, so only the response-time row changes after the section becomes
        // visible.
        updateDescription();
    }

    /** Event Retriever **/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageEvent adPageEvent) {
        setAd(adPageEvent.getAd());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent adPageEvent) {
        setAd(adPageEvent.getAd());
    }

    @Override
    public void onStart() {
        // The isRegistered check lets onStart run twice without error, because EventBus refuses to
        // register a subscriber that is already registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Display Update **/
    private void updateAdCount() {
        // A null active-ad count hides the count row. A count of 0 is still shown.
        Integer adCount = getActiveAdCount();
        if (adCount != null) {
            view.setUserAdCount(adCount);
        } else {
            view.hideUserAdCount();
        }
    }

    private void updateFollowState() {
        // Shows the member-since date when a registration date exists, and hides that row
        // otherwise.
        if(hasRegistrationDate()) {
            view.setMemberSince(getFormattedRegistrationDate());
        } else {
            view.hideMemberSince();
        }
    }

    private void updateVerificationStatus() {
        // For a verified seller, the PayPal icon takes priority over the email icon. If neither
        // condition holds, only the verification text is shown.
        if (isVerifiedSeller()) {
            view.setVerificationText(getEmailVerifiedText());

            if(canAcceptPaypal()) {
                view.showPaypalVerifiedIcon();
            } else if (isEmailVerified()) {
                view.showEmailVerifiedIcon();
            }
        } else {
            view.hideVerification();
        }
    }

    private void updateRatings() {
        UserRatings userRatings = getProfile().getUserRatings();
        // Ratings appear only when the total count is above zero. With 4 ratings averaging 4.5,
        // the view gets (4.5, 4); with 0 ratings or no ratings object, the row is hidden.
        if (userRatings != null && userRatings.getRatingCounts().getTotal() > 0) {
            view.setRatings(userRatings.getAverageRating(), userRatings.getRatingCounts().getTotal());
            trackRatingShown();
        } else {
            view.hideRatings();
        }
    }

    private void trackRatingShown() {
        if (!ratingAnalyticsSent) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.setCategory("VIP");
            analyticsBuilder.sendUserEvent("UserRatingShown");
            ratingAnalyticsSent = true;
        }
    }

    private void updateDescription() {
        String response = getResponseTimeText();
        // Both a non-empty response-time text and the response-time config flag are required. An
        // empty text hides the row even when the feature is enabled.
        if(!TextUtils.isEmpty(response) && config.isResponseTimeEnabled()) {
            view.showResponseTime(response);
        } else {
            view.hideResponseTime();
        }
    }

    private void updatePaypalStatus() {
        // Reads the profile without a null check. It is only reached from refreshContent after a
        // profile has been confirmed.
        if(getProfile().isP2pPaypalLinked()) {
            view.showPaypalLogo();
        } else {
            view.hidePaypalLogo();
        }
    }
}
