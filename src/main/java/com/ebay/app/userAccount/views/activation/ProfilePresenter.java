/*
 * Presents the signed-in user's header. On start it loads the current profile when signed in, or
 * shows the welcome state, and subscribes to login changes and EventBus events. Session changes
 * repeat that choice while the hosting activity is alive. refreshContent, run after the base
 * presenter posts an update, toggles the name and email parts of the header.
 */
package com.ebay.app.userAccount.views.activation;

import android.app.Activity;

import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.event.RemovePhotoConfirmedEvent;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.views.UserProfileHeaderView;

import app.logging.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfilePresenter extends BaseProfilePresenter<UserProfileHeaderView> implements UserAccountManager.LoginStateListener {

    public ProfilePresenter(UserProfileHeaderView view) {
        this(view, UserAccountManager.getInstance(), UserProfileManager.getInstance(), AppInstance.getInstance());
    }

    private void updateProfileDisplay(boolean isLoggedIn) {
        if (isLoggedIn) {
            // When signed in the current profile is requested; the header is refreshed later
            // through the base load flow.
            loadCurrentUser(profileRepository);
        } else {
            view.applyWelcomeTypeface();
            view.showProfile();
        }
    }

    private String getSignedInUserId() {
        // The account email is what the header shows as the user id.
        return userManager.getUserEmail();
    }

    private boolean hasDisplayName() {
        return !StringUtils.isBlank(view.getDisplayName());
    }

    private boolean hasUserId() {
        return !StringUtils.isBlank(getSignedInUserId());
    }

    @Override
    public void onLoggedInChanged(boolean isLoggedIn) {

    }

    @Override
    public void onSessionChanged(boolean isLoggedIn) {
        Activity activity = FormatUtils.getActivity(view.getContext());
        // Skips updating when the view has no activity or it is finishing, so a closing screen is
        // not touched.
        if (activity != null && !activity.isFinishing()) {
            updateProfileDisplay(isLoggedIn);
        }
    }

    @Override
    protected String getDisplayName() {
        // Reads the repository's current profile rather than this presenter's stored profile.
        UserProfile profile = profileRepository.getCurrentProfile();
        return profile != null ? profile.getDisplayName() : "";

    }


    protected ProfilePresenter(UserProfileHeaderView view, UserAccountManager userManager, UserProfileManager profileManager, ResourceProvider res) {
        // Starts with no profile; it is filled once the current user loads.
        super(view, null, userManager, res, profileManager);
    }


    /**
     * Delivered on the main thread so the avatar can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileImageRemoved(RemovePhotoConfirmedEvent event) {
        view.showDefaultAvatar();

    }

    @Override
    public void onStart() {
        updateProfileDisplay(userManager.isLoggedIn());
        userManager.addWeakLoginStateListener(this);
        // The isRegistered check avoids registering twice, which EventBus rejects; onStop uses the
        // same guard for unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        userManager.removeLoginStateListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void refreshContent() {
        view.showSignIn();

        view.showPlaceholderAvatar();

        if (hasDisplayName()) {
            view.showDisplayName();
        } else {
            view.hideDisplayName();
        }

        if (hasUserId()) {
            view.setEmail(getSignedInUserId());
        } else {
            view.hideEmail();
        }

    }


    public void openLogin() {
        // Closes the drawer first, then opens the login screen after a delay.
        view.closeDrawer();
        view.openLoginDelayed();
    }
}
