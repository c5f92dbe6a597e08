package com.ebay.app.cache.sync;

import android.text.TextUtils;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.CapiImageUploader;
import com.ebay.app.common.utils.CompletionCallback;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRatings;
import com.drarotor.android.beta.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * A profile manager class that loads and caches UserProfiles by user ID, both for the current
 * user and for other users (e.g. sellers).
 *
 * <p>
 * Use {@link #getProfile(String)} and {@link #refreshProfile(String)} to access other users' profiles
 * (note: these may be stale!). To access the current account use {@link #getCurrentProfile()} and
 * {@link #loadCurrentProfile(CompletionCallback)}.
 */
public class UserProfileManager extends IdentityCache<UserProfile> {
    private static UserProfileManager instance;

    private static final Object lock = new Object();

    static final String tag = AppLog.tagFor(UserProfileManager.class);

    private EbayApiService api;

    private UserAccountManager userSession;

    private AppConfig appConfig;

    private UserProfileManager() {
        // The null session is resolved later by getUserSession, so UserAccountManager is not
        // touched at construction.
        this(ApiServiceImpl.getDefaultInstance(), null, AppConfig.getInstance());
    }

    @SuppressWarnings("WeakerAccess")
    protected UserProfileManager(EbayApiService api, UserAccountManager userSession, AppConfig appConfig) {
        this.api = api;
        this.userSession = userSession;
        this.appConfig = appConfig;
    }

    /**
     * Creation is guarded by lock, so concurrent first calls share one instance. The read after
     * the block relies on instance never being reset.
     */
    public static UserProfileManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new UserProfileManager();
            }
        }
        return instance;
    }

    /**
     * Get the currently loaded logged in profile. Returns null if currently
     * logged out or the profile hasn't loaded.
     */
    public UserProfile getCurrentProfile() {
        return getProfile(getCurrentUserId());
    }

    /**
     * Get the currently loaded profile for a userId, or null if that profile hasn't been loaded yet.
     * The resulting profile could be stale.
     *
     * @param userId the user ID to find a profile for
     */
    public UserProfile getProfile(String userId) {
        return getCachedValue(userId);
    }

    /**
     * Invalidates the currently loaded profile for a userId.
     */
    public void invalidateProfile(String userId) {
        evict(userId);
    }

    /**
     * Invalidates the current user's loaded profile.
     */
    public void reloadCurrentProfile() {
        invalidateProfile(getCurrentUserId());
    }

    /**
     * Stops telling the listener about loaded profiles.
     */
    public void removeProfileListener(CacheListener<UserProfile> listener) {
        removeListener(listener);
    }

    public void fetchUserRatings(String userId, CompletionCallback<UserRatings> completionCallback) {
        // Callers must check the feature flag first. When the feature is disabled this method
        // throws instead of calling back.
        if (!appConfig.getUserRatingsFeature().isEnabled()) {
            throw new IllegalStateException("User rating is not supported");
        }

        UserProfile incompleteProfile = getProfile(userId);
        // Ratings already attached to a cached profile are reused without a network call.
        if (incompleteProfile == null || incompleteProfile.getUserRatings() == null) {
            api.getUserRatings(userId).doOnError((Throwable throwable) -> {
                if (completionCallback != null) {
                    // On failure the callback receives null, not the error.
                    completionCallback.onComplete(null);
                }
            }).subscribe((UserRatings userRatings) -> {
                // When no profile is cached, the fetched ratings go only to the callback and
                // nothing is published.
                if (incompleteProfile != null) {
                    incompleteProfile.setUserRatings(userRatings);
                    notifyLoaded(userId, incompleteProfile);
                }

                if (completionCallback != null) {
                    completionCallback.onComplete(userRatings);
                }
            }, (Throwable throwable) -> {
                // The failure has already been reported to the callback in doOnError.
            });
        } else {
            // The cached profile is republished even though no data changed.
            notifyLoaded(userId, incompleteProfile);
            if (completionCallback != null) {
                completionCallback.onComplete(incompleteProfile.getUserRatings());
            }
        }
    }

    /* load methods */

    /**
     * Performs a network request to load the current logged in profile.
     */
    public void loadCurrentProfile(final CompletionCallback<UserProfile> completionCallback) {
        // With proxy users enabled, the fetch uses the email. The result is still cached under the
        // plain user ID.
        final String userId = getActiveUserId();

        fetchProfile(getCurrentUserId(), createFetchCallable(userId), completionCallback);
    }

    /**
     * Performs a network request to load a profile for a given user ID. If the user ID is the current
     * user's, the current profile is loaded instead.
     */
    public void loadProfile(final String userId, final CompletionCallback<UserProfile> completionCallback) {
        // A null ID skips the current-user check and ends in the empty-ID branch of fetchProfile.
        if (userId != null && userId.equals(getCurrentUserId())) {
            loadCurrentProfile(completionCallback);
        } else {
            fetchProfile(userId, createFetchByEmailCallable(userId), completionCallback);
        }
    }

    /* fetch methods */

    private void fetchProfile(final String userId, final Callable<Call<UserProfile>> fetchCallable, final CompletionCallback<UserProfile> completionCallback) {
        // A null or empty ID never reaches the network. It publishes a null profile and completes
        // with null.
        if (!TextUtils.isEmpty(userId)) {
            loadOrFetch(userId, fetchCallable, (UserProfile userProfile) -> {
                // With ratings enabled, the callback waits for the ratings fetch. It still gets
                // the profile even if that fetch fails.
                if (!appConfig.getUserRatingsFeature().isEnabled()) {
                    if (completionCallback != null) {
                        completionCallback.onComplete(userProfile);
                    }
                } else {
                    if (userProfile != null) {
                        String realUserId = userProfile.getRealUserId();
                        // Prefers the real user ID set by swapProxyIds, and falls back to the ID
                        // the profile was loaded under.
                        fetchUserRatings(realUserId != null ? realUserId : userId, v -> {
                            if (completionCallback != null) {
                                completionCallback.onComplete(userProfile);
                            }
                        });
                    } else {
                        if (completionCallback != null) {
                            completionCallback.onComplete(userProfile);
                        }
                    }
                }
            });
        } else {
            notifyLoaded(null, null);
            if (completionCallback != null) {
                completionCallback.onComplete(null);
            }
        }
    }

    /**
     * Loads the profile of the user who posted the given ad.
     */
    public void loadProfileForAd(Ad ad) {
        // An ad without a user publishes null under a null ID instead of fetching anything.
        if (ad.getUserId() == null) {
            notifyLoaded(ad.getUserId(), null);
            return;
        }
        refreshProfile(getAdUserId(ad));
    }

    /**
     * Fetch the current user profile.
     */
    public void refreshCurrentProfile() {
        loadCurrentProfile(null);
    }

    /**
     * Fetch a user profile.
     */
    public void refreshProfile(String userId) {
        loadProfile(userId, null);
    }

    /* save methods */

    /**
     * Updates the current user's display name and saves locally.
     */
    public void saveDisplayName(String displayName) {
        Map<String, Object> postDict = buildDisplayNameParams(displayName);
        // The name is stored locally as soon as the request is queued, without waiting for the
        // server's answer.
        sendProfileUpdate(postDict);

        // Save new display name locally
        getUserSession().getUserInfoStore().setDisplayName(displayName);
    }

    /**
     * Makes an API request to save the given profile.
     */
    public void saveProfile(UserProfile updatedUserProfile) {
        saveProfileWithCallback(updatedUserProfile, null);
    }

    /**
     * Uploads a local profile picture and saves the profile once uploaded. A null file clears the
     * profile image and saves the profile right away.
     */
    public void saveProfileWithPicture(UserProfile updatedUserProfile, File localFile, final EditCallback callback) {
        if (localFile == null) {
            updatedUserProfile.setProfileImageUrl(null);
            saveProfileWithCallback(updatedUserProfile, callback);
        } else {
            CapiImageUploader uploader = new CapiImageUploader();
            uploader.upload(localFile, new ProfileImageCallback(this, updatedUserProfile, callback));
        }
        
        // Runs right away, before any upload finishes, so the local path is set whether or not the
        // upload succeeds. A null file clears it.
        setLocalPicture(updatedUserProfile, localFile);
    }

    /**
     * Makes an API request to save the given profile and reports the result to the callback.
     */
    @SuppressWarnings("WeakerAccess")
    public void saveProfileWithCallback(UserProfile updatedUserProfile, final EditCallback callback) {
        String userUniqueId = getCurrentUserId();

        // The user ID is captured when the request is made and handed to the callback with it.
        api.updateUserProfile(updatedUserProfile).enqueue(new ProfileEditCallback(this, userUniqueId, callback));
    }

    private UserAccountManager getUserSession() {
        // Resolved on first use, so a session passed to the protected constructor is kept and
        // never replaced.
        if (userSession == null) {
            userSession = UserAccountManager.getInstance();
        }
        return userSession;
    }

    final void trackEditSuccess() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("EditProfile");
        builder.sendEvent("ProfileEditSuccess");
    }

    final void trackEditFail() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("EditProfile");
        builder.sendEvent("ProfileEditFail");
    }

    final void trackAddPhotoSuccess() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("EditProfile");
        builder.sendEvent("ProfileAddPhotoSuccess");
    }

    /**
     * Determines if proxy email is being used.
     */
    private boolean isUserProxyEnabled() {
        return AppConfig.getInstance().isUserProxyEnabled();
    }

    /**
     * Returns the identifier used to fetch the logged in user's profile: the user's email when proxy
     * users are enabled, otherwise the user ID.
     */
    private String getActiveUserId() {
        return isUserProxyEnabled() ? getUserSession().getUserEmail() : getUserSession().getUserId();
    }

    private String getCurrentUserId() {
        return getUserSession().getUserId();
    }

    private Callable<Call<UserProfile>> createFetchCallable(String userId) {
        return () -> api.fetchProfile(userId);
    }

    private Callable<Call<UserProfile>> createFetchByEmailCallable(String userEmail) {
        return () -> api.getUserProfile(userEmail);
    }

    private void setLocalPicture(UserProfile userProfile, File localFile) {

        // Inject our local picture into the user profile.
        UserProfile currentProfile = getCachedValue(userProfile.getUserId());
        userProfile.setLocalProfilePicture(localFile != null ? localFile.getAbsolutePath() : null);
        putEntry(userProfile.getUserId(), currentProfile);
    }

    void clearProfilePicture(UserProfile userProfile) {
        UserProfile currentProfile = getCachedValue(userProfile.getUserId());
        userProfile.setLocalProfilePicture(null);
        putEntry(userProfile.getUserId(), currentProfile);
    }

    /**
     * Return the User Id from an ad
     *
     * @param ad
     *            The ad to get the user id from
     * @return The user id, or null if there is no user associated with the ad
     */
    public static String getAdUserId(Ad ad) {
        return ad != null ? ad.getUserId() : null;
    }

    private HashMap<String, Object> buildBillingParams(BillingAddress billingAddress) {
        HashMap<String, Object> postDict = new HashMap<>();
        postDict.put("UserBillingAddress", billingAddress);
        return postDict;
    }

    private Map<String, Object> buildGenderParams(UserProfile.Gender gender) {
        Map<String, Object> postDict = new HashMap<>();
        postDict.put("UserGender", gender);
        return postDict;
    }

    private HashMap<String, Object> buildDisplayNameParams(String displayName) {
        HashMap<String, Object> postDict = new HashMap<String, Object>();
        postDict.put("UserDisplayName", displayName);
        return postDict;
    }

    public void saveBillingAddress(BillingAddress transientBillingAddress) {
        if (transientBillingAddress != null) {
            Map<String, Object> postDict = buildBillingParams(transientBillingAddress);
            sendProfileUpdate(postDict);
        }
    }

    /** Explicitly save the gender. */
    public void saveGender(UserProfile.Gender gender) {
        if (gender != null) {
            Map<String, Object> postDict = buildGenderParams(gender);
            sendUserAttributes(postDict);
        }
    }

    private void sendProfileUpdate(Map<String, Object> postDict) {
        api.updateUserProfileValues(getUserSession().getLoggedInUserId(), postDict).enqueue(new ProfileVoidUpdateCallback(this));
    }

    private void sendUserAttributes(Map<String, Object> postDict) {
        api.updateMyProfileValues(postDict).enqueue(new ProfileUpdateCallback(this));
    }

    /**
     * Cross-link the proxy and real user accounts by replacing IDs.
     */
    protected UserProfile swapProxyIds(UserProfile model) {
        String currentUserEmail = getUserSession().getUserEmail();
        String currentUserId = getUserSession().getUserId();
        String incomingUserEmail = model.getUserEmail();

        // Only the logged-in user's own profile is swapped, matched by email with case ignored. It
        // happens only while proxy users are enabled. Other profiles keep their IDs.
        if (currentUserEmail != null && currentUserEmail.equalsIgnoreCase(incomingUserEmail) && isUserProxyEnabled()) {
            String currentProxyUserId = model.getUserId();
            String currentHashId = model.getRealHashedUserId();
            // After the swap the profile carries the session's user ID, and the ID the server sent
            // moves to realUserId.
            model.setUserId(currentUserId);
            model.setRealUserId(currentProxyUserId);
            model.setRealHashedUserId(currentHashId);
        }

        // super.toModel runs for every profile, whether or not it was swapped.
        super.toModel(model);
        return model;
    }

    /**
     * Allow injection of other transformations before the data leaves this component.
     */
    protected UserProfile transformProfile(UserProfile userProfile) {
        return userProfile;
    }

    @Override
    protected UserProfile toModel(UserProfile p) {
        return swapProxyIds(p);
    }

    @Override
    protected UserProfile sanitize(UserProfile userProfile) {
        // The return value of transformProfile is discarded, so an override only takes effect by
        // changing userProfile in place.
        transformProfile(userProfile);
        return userProfile;
    }

    /**
     * Checks to see if given display name is valid.
     *
     * @param displayName
     *            String to check for validity.
     *
     * @return true if displayName is valid, false otherwise.
     */
    public boolean isDisplayNameValid(String displayName) {
        // Emoji are always rejected. Blank or null names are rejected only while the safety notice
        // is on.
        return !containsEmoji(displayName) && (!MessageBoxConfig.getConfig().isHasSafetyNotice() || !StringUtils.isBlank(displayName));
    }

    private boolean containsEmoji(final String displayName) {
        // Java regex reads each surrogate pair here as one code point, so the ranges span
        // supplementary characters. A single match anywhere makes the name invalid.
        final String EMOJI_PATTERN = "([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])";
        if(displayName != null) {
            Pattern p = Pattern.compile(EMOJI_PATTERN);
            Matcher m = p.matcher(displayName);
            return m.find();
        }
        return false;
    }

    /**
     * Checks for blank or emoji containing display names
     *
     * @param displayName
     *            String to check
     *
     * @return an error message if display name is invalid otherwise return an empty string
     */
    @SuppressWarnings("WeakerAccess")
    public String getDisplayNameError(String displayName) {
        // Gives the same verdict as isDisplayNameValid and checks emoji first. An empty string
        // means the name is valid.
        if (containsEmoji(displayName)) {
            return CoreApplication.getInstance().getString(R.string.DisplayNameCannotHaveEmojisError);
        }else if (MessageBoxConfig.getConfig().isHasSafetyNotice() && StringUtils.isBlank(displayName)) {
            return CoreApplication.getInstance().getString(R.string.DisplayNameCannotBeEmptyError);
        }
        return "";
    }

    public void updateDisplayName(String userId, String displayName) {
        UserProfile profile = getCachedValue(userId);
        // Only update when the loaded profile has a different display name
        if (!StringUtils.isBlank(displayName) && profile != null && !profile.getDisplayName().equals(displayName)) {
            profile.setDisplayName(displayName);
            storeValue(userId, profile);
        }
    }

    public interface EditCallback {
        /**
         * Called when the profile was saved.
         */
        void onComplete();

        /**
         * Called on an error.
         */
        void onError(String message);
    }
}
