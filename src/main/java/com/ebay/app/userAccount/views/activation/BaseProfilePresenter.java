/*
 * Loads a user profile and exposes its fields as display-ready values for a profile view. setAd,
 * loadUser and loadCurrentUser record the awaited id in pendingUserId, register profileCallback
 * with UserProfileManager and request a refresh. ProfileLoadCallback forwards results to
 * onProfileLoaded, which posts a ProfileLoadedEvent. It then either stores the profile directly or
 * asks AdListCache for the user's ad count, whose result ActiveAdCountListener writes into the
 * profile before calling setProfile. notifyUpdated hands refreshContent to the view through
 * ProfileRefreshRunnable, and hiding the view detaches both listeners.
 */
package com.ebay.app.userAccount.views.activation;

import android.net.Uri;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.adDetails.events.ProfileLoadedEvent;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.NetworkChecker;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.search.cache.AdListCache;
import com.ebay.app.search.cache.AdListCallback;
import com.ebay.app.userAccount.SellerResponseFormatter;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.views.BaseUserProfileView;
import com.drarotor.android.beta.R;

import app.logging.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Responsible for understanding how to display profile data from the supplied UserProfile model
 * onto a given view.
 */
public abstract class BaseProfilePresenter<V extends BaseUserProfileView> {

    protected final V view;
    private final SellerResponseFormatter formatter;
    protected UserProfileManager profileRepository;
    private NetworkChecker connectivity;
    protected final UserAccountManager userManager;
    private UserProfile profile;
    /**
     * Id of the profile being waited for; onProfileLoaded ignores results for any other id.
     */
    protected String pendingUserId;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'z'", Locale.getDefault());
    protected ResourceProvider resources;
    protected PayPalConfig cache;
    protected AppConfig config;
    private boolean autoRefresh = true;
    protected Ad ad;
    /**
     * Created once per presenter so that the same instances that were added can be removed again.
     */
    AdListCallback.EmptyAdListCallback adListener = new ActiveAdCountListener(this);
    CacheListener.CacheListenerAdapter<UserProfile> profileCallback = new ProfileLoadCallback(this);


    private String getAppUserName() {
        // Builds the fallback name by inserting the app name into the AppUser string.
        return resources.getString(R.string.AppUser, resources.getString(R.string.app_name));
    }

    protected boolean canAcceptPaypal() {
        // PayPal acceptance counts only when the feature is enabled in config and the profile says
        // it accepts PayPal.
        if (config.isPayPalAcceptanceEnabled()) {
            return profile != null && profile.getAcceptsPaypal();
        }
        return false;
    }

    public Ad getAd() {
        return ad;
    }

    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            onStart();
        } else {
            // Both listeners are detached before onStop so cache results arriving while hidden do
            // not update this presenter.
            profileRepository.removeListener(profileCallback);
            AdListCache.getInstance().removeListener(adListener);
            onStop();
        }
    }

    public String getDisplayNameOrDefault() {
        String displayName = getDisplayName();
        // An empty name, which getDisplayName returns when there is no profile, also falls back to
        // the app user name.
        return displayName == null || displayName.isEmpty() ? getAppUserName() : displayName;
    }

    protected String getDisplayName() {
        return profile != null ? profile.getDisplayName() : "";
    }

    /**
     * Fetches registration date from profile data. If the profile data
     * is empty then returns null.
     *
     * @return the formatted registration date, or null if data is unavailable
     */
    protected String getFormattedRegistrationDate() {
        if (profile != null && profile.getUserRegistrationDate() != null) {
            return formatter.formatMemberSince(profile.getUserRegistrationDate());
        }

        return null;
    }

    protected abstract void refreshContent();

    public String getProfileImageUrl() {
        if (profile == null) {
            return null;
        }

        // Ads flagged as CAS use the profile's VIP logo instead of the profile image.
        if (ad != null && ad.isCASAd()) {
            return profile.getCasVipLogoURL();
        }

        Uri profileImage = profile.getProfileImage();
        return profileImage != null ? profileImage.toString() : null;
    }

    public String getEmail() {
        return profile != null ? profile.getUserEmail(): "";
    }

    String resolveUserId() {
        // The awaited id wins over the loaded profile's id, because a newer request may not have
        // completed yet.
        if (pendingUserId != null) {
            return pendingUserId;
        } else if (profile != null){
            return profile.getUserId();
        }

        return null;
    }

    public UserProfile getProfile() {
        // Lazily fills the profile from the repository's cache for the awaited id; stays null if
        // the repository has none.
        if (profile == null && pendingUserId != null) {
            profile = profileRepository.getProfile(pendingUserId);
        }
        return profile;
    }

    protected String getFormattedResponseRate() {
        // A null or zero rate yields null so the caller can hide the field.
        if (profile != null && profile.getResponseRate() != null && profile.getResponseRate() > 0) {
            return formatter.formatResponseRate(profile.getResponseRate());
        }

        return null;
    }

    protected String getResponseTimeText() {
        if (profile != null) {
            // Text supplied by the server is preferred over formatting the average response time
            // in milliseconds.
            if (profile.getUserResponseTimeText() != null) {
                return profile.getUserResponseTimeText();
            }

            if (profile.getAverageMessagingResponseTimeMS() != null && profile.getAverageMessagingResponseTimeMS() > 0) {
                return formatter.formatReplyTime(profile.getAverageMessagingResponseTimeMS());
            }
        }

        return null;
    }

    protected String getEmailVerifiedText() {
        return profile != null && profile.getEmailVerified()
                    ? resources.getString(R.string.EmailVerified)
                    : "";
    }

    protected boolean hasRegistrationDate() {
        return profile != null && !StringUtils.isBlank(profile.getUserRegistrationDate());
    }

    protected boolean isVerifiedSeller() {
        return profile != null && (profile.getEmailVerified() || canAcceptPaypal());
    }

    final void notifyUpdated() {
        // refreshContent is not called directly but posted to the view via ProfileRefreshRunnable.
        view.post(new ProfileRefreshRunnable(this));
    }

    protected boolean isEmailVerified() {
        return profile != null && profile.getEmailVerified();
    }

    public BaseProfilePresenter(V view, UserProfile profile, UserAccountManager userManager, ResourceProvider res) {
        this(view, profile, userManager, res, UserProfileManager.getInstance());
    }

    public void setAd(Ad ad) {
        this.ad = ad;

        // The seller profile is loaded only for ads that are not the signed-in user's own and are
        // not ZipRecruiter or Treebay ads; all other cases, including a null ad, hide the view.
        if (this.ad != null && !ad.belongsToSignedInUser() && !ad.isZipRecruiterAd() && !this.ad.isTreebayAd()){
            loadUserWith(UserProfileManager.getAdUserId(ad), profileRepository);
        } else {
            view.hide();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    protected BaseProfilePresenter(V view, UserProfile profile, UserAccountManager userManager, ResourceProvider res, UserProfileManager profileManager) {
        this(view, profile, res, new SellerResponseFormatter(res), profileManager, AppConfig.getInstance(),PayPalConfig.getInstance(), userManager, new NetworkChecker());

    }


    /**
     * Takes every collaborator explicitly; the shorter constructors fill them with singletons and
     * new instances.
     */
    protected BaseProfilePresenter(V view, UserProfile profile, ResourceProvider res, SellerResponseFormatter formatter, UserProfileManager repository, AppConfig config, PayPalConfig cache, UserAccountManager userManager, NetworkChecker connectivity) {
        this.view = view;
        this.profile = profile;
        this.resources = res;
        this.formatter = formatter;
        this.profileRepository = repository;
        this.config = config;
        this.cache = cache;
        this.userManager = userManager;
        this.connectivity = connectivity;
    }

    protected Integer getActiveAdCount() {
        if (profile != null) {
            Integer adCount = profile.getActiveAdCount();
            // A zero or negative count is reported as null, the same as an unknown count.
            return adCount != null && adCount > 0 ? adCount : null;
        }
        return null;
    }

    // Initialises the view with the user id, this call will kick off a fetch of more data
    public void loadUser(String userId) {
        this.pendingUserId = userId;
        loadUserWith(this.pendingUserId, profileRepository);
    }

    private void loadUserWith(String userId, UserProfileManager repo) {
        // The callback is added before refreshProfile so a result reported during the refresh is
        // not missed.
        this.pendingUserId = userId;
        repo.addListener(profileCallback);
        repo.refreshProfile(this.pendingUserId);
    }

    public void loadCurrentUser(UserProfileManager repo) {
        // Stores the signed-in user's id so onProfileLoaded accepts the current profile only when
        // reported under that id.
        pendingUserId = userManager.getUserId();
        repo.addListener(profileCallback);
        repo.refreshCurrentProfile();
    }

    boolean isP2pLinked() {
        return profile != null && profile.isP2pPaypalLinked();
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
        // The refresh is posted here only when the connectivity check reports no connection.
        if (!connectivity.isConnected(view.getContext())) {
            notifyUpdated();
        }
    }

    public void onProfileLoaded(String id, UserProfile content) {
        // For example pendingUserId "Ab12" and id "ab12" match, so the event is posted; a result
        // for any other user is dropped.
        if (StringUtils.equalsIgnoreCase(pendingUserId, id)) {
            EventBus.getDefault().post(new ProfileLoadedEvent(content));
            // When the ad count is skipped the loaded profile is stored at once; otherwise content
            // is not stored here and ActiveAdCountListener re-reads the profile from the
            // repository.
            if (config.shouldSkipActiveAdCount()) {
                setProfile(content);
            } else {
                AdListCache.getInstance().addListener(adListener);
                // The ad owner's id takes precedence over pendingUserId; ActiveAdCountListener
                // checks its result against this same id.
                AdListCache.getInstance().loadUserAdCount(ad != null ? ad.getUserId() : pendingUserId);
            }
        }
    }

    /**
     * Called from onVisibilityChanged when the view becomes visible; onStop is called when it is
     * hidden.
     */
    protected abstract void onStart();

    protected abstract void onStop();
}
