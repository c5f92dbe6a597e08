/*
 * Navigation drawer header that shows either a user's avatar, name and email or a sign-in prompt.
 * A ProfilePresenter drives it by calling its public show and hide methods. The constructor
 * inflates the layout, finds the child views and wires the click listeners. Container switches are
 * posted to the view's queue through small Runnables that read the package-private container
 * fields. The name text comes from the presenter, with the account manager as fallback.
 */
package com.ebay.app.userAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.drarotor.android.beta.R;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.ebay.app.common.views.RoundedImageView;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.views.activation.ProfilePresenter;

import java.util.IllegalFormatException;

public class UserProfileHeaderView extends BaseUserProfileView {

    private RoundedImageView profileImageView;
    private TextView nameView;
    private TextView emailView;
    /**
     * Package-private so the posted runnables can toggle it.
     */
    LinearLayout signInContainer;
    private TextView signInButton;
    private TextView welcomeView;
    RelativeLayout userProfileContainer;
    private TextView signInNudgeView;

    public UserProfileHeaderView(Context context) {
        this(context, null);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attached to this view, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context)
                .inflate(com.drarotor.android.beta.R.layout.navigation_drawer_header_user_profile, this, true);

        // The layout editor preview stops here, so the fields stay null and the status bar helper
        // is never called.
        if (isInEditMode()) {
            return;
        }

        View profileView = findViewById(com.drarotor.android.beta.R.id.nav_drawer_header_user_profile);
        // Top padding equals the status bar height, which pushes the header content down by that
        // amount.
        profileView.setPadding(0, StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration()), 0, 0);

        userProfileContainer = findViewById(com.drarotor.android.beta.R.id.userProfileContainer);
        userProfileContainer.setOnClickListener(new UserProfileClickListener(this));

        profileImageView = findViewById(com.drarotor.android.beta.R.id.profileImageView);
        nameView = findViewById(com.drarotor.android.beta.R.id.userProfileNameView);
        emailView = findViewById(com.drarotor.android.beta.R.id.user_profile_email);
        welcomeView = findViewById(com.drarotor.android.beta.R.id.welcome_text);
        signInContainer = findViewById(com.drarotor.android.beta.R.id.userSignInContainer);
        signInButton = findViewById(com.drarotor.android.beta.R.id.signInButtonInDrawer);
        signInButton.setOnClickListener(new HeaderSignInClickListener(this));
        signInNudgeView = findViewById(com.drarotor.android.beta.R.id.navDrawerSignInNudge);
        signInNudgeView.setText(getSignInNudge());
    }

    private CharSequence getSignInNudge() {
        String brand = getResources().getString(R.string.app_name);
        String nudge;
        // A format specifier such as %d cannot take the app name string, so it throws
        // IllegalFormatException.
        try {
            nudge = getResources().getString(com.drarotor.android.beta.R.string.nav_drawer_sign_in_nudge, brand);
        } catch (IllegalFormatException e) {
            // Fall back to the unformatted text when the string cannot take the app name
            nudge = getResources().getString(com.drarotor.android.beta.R.string.nav_drawer_sign_in_nudge);
        }
        return nudge;
    }

    final void openMyAds() {
        BaseDrawerActivity baseActivity = FormatUtils.getBaseActivity(getContext());
        // This is null when the context is not a drawer activity, and then the tap does nothing.
        if (baseActivity != null) {
            baseActivity.gotoActivity(MyAdsActivity.class);
        }
    }

    public void closeDrawer() {
        BaseDrawerActivity baseActivity = FormatUtils.getBaseActivity(getContext());
        if (baseActivity != null) {
            baseActivity.closeLeftDrawer();
        }
    }

    public void hideDisplayName() {
        nameView.setVisibility(GONE);
    }

    public void showSignIn() {
        // Posted rather than applied directly, so the switch runs on the UI thread after the
        // current message.
        post(new ShowSignInRunnable(this));
    }

    public String getDisplayName() {
        String displayName = presenter.getDisplayNameOrDefault();

        if (app.logging.StringUtils.isBlank(displayName)) {
            // Fall back to the account's display name when the presenter has none
            displayName = UserAccountManager.getInstance().getDisplayName();
        }
        return displayName;
    }

    public void hideEmail() {
        emailView.setVisibility(View.GONE);
    }

    public void showPlaceholderAvatar() {
        // Unlike showDefaultAvatar, this also starts a load of the presenter's image URL over the
        // placeholder.
        loadAvatar(profileImageView, com.drarotor.android.beta.R.drawable.ic_user_profile_image_placeholder);
    }

    public void showDefaultAvatar() {
        super.applyDefaultAvatar(profileImageView);
    }

    public void applyWelcomeTypeface() {
        welcomeView.setTypeface(ResourcesCompat.getFont(getContext(), CoreApplication.getInstance().getBoldFontResId()));
    }

    public void showDisplayName() {
        nameView.setText(getDisplayName());
        // The bold font id comes from the application, so the welcome and name text share it.
        nameView.setTypeface(ResourcesCompat.getFont(getContext(), CoreApplication.getInstance().getBoldFontResId()));
        nameView.setVisibility(VISIBLE);
    }

    public void showProfile() {
        post(new ShowProfileRunnable(this));
    }

    public void openLoginDelayed() {
        // The delay is in milliseconds, and the runnable opens login only if a drawer activity can
        // still be reached.
        postDelayed(new LoginChoiceRunnable(this), 250);
    }

    public void setEmail(String email) {
        emailView.setText(email);
        // The email view is shown for any value passed, including an empty string.
        emailView.setVisibility(VISIBLE);
    }

    @Override
    protected void createPresenter() {
        // Called from the base constructor before this class's fields are set and before the
        // layout is inflated, so the presenter is built before any child views exist.
        presenter = new ProfilePresenter(this);
    }
}
