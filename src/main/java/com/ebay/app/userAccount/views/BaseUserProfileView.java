/*
 * Base for profile views: it builds a presenter during construction through the abstract factory,
 * passes window visibility and an active flag to it, and draws avatars. loadAvatar shows a tinted
 * placeholder at once. When the presenter gives an image URL, it then starts a Glide load, and
 * that load's ImageLoadListener clears the tint once the image arrives. Subclasses read the shared
 * presenter field.
 */
package com.ebay.app.userAccount.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.GlideRequestBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.userAccount.views.activation.BaseProfilePresenter;
import com.drarotor.android.beta.R;

public abstract class BaseUserProfileView extends FrameLayout {

    /**
     * Set by createPresenter before any subclass constructor body runs.
     */
    protected BaseProfilePresenter presenter;

    public BaseUserProfileView(Context context) {
        this(context, null);
    }

    public BaseUserProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUserProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the subclass constructor body, so an implementation sees that subclass's own
        // fields still unassigned.
        createPresenter();
    }

    public void setActive(boolean active) {
        presenter.setAutoRefresh(active);
    }

    public String formatAdsCount(Integer adsCount) {
        // The count picks the plural form and is also the format argument, so counts of 1 and 5
        // give different strings, each holding the number.
        return getResources().getQuantityString(R.plurals.user_profile_ads, adsCount, adsCount);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both report false.
        presenter.onVisibilityChanged(visibility == VISIBLE);
    }

    protected void applyDefaultAvatar(ImageView imageView) {
        Context context = getContext();
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_avatar_large);
        imageView.setImageDrawable(drawable);
        // Uses the same tint rule as loadAvatar, so the default and placeholder avatars look
        // alike.
        if (AppConfig.getInstance().isTintEnabled()) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.controlActivated));
        } else {
            imageView.clearColorFilter();
        }
    }

    protected void loadAvatar(ImageView imageView, int drawableId) {
        Context context = getContext();
        Drawable placeholderDrawable = ContextCompat.getDrawable(context, drawableId);
        String profileImageUrl = presenter.getProfileImageUrl();
        imageView.setImageDrawable(placeholderDrawable);
        if (AppConfig.getInstance().isTintEnabled()) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.controlActivated));
        } else {
            imageView.clearColorFilter();
        }
        // With no URL, or with the activity gone, only the tinted placeholder stays.
        if (profileImageUrl != null && !FormatUtils.isActivityGone(getContext())) {
            GlideRequestBuilder<Drawable> requestBuilder = GlideApp
                    .with(FormatUtils.getActivity(getContext()))
                    .load(profileImageUrl);
            requestBuilder.withoutAnimation();
            // The listener removes the tint set above once the image is ready.
            requestBuilder.withListener(new ImageLoadListener(this, imageView))
                    .into(imageView);
        }
    }

    protected abstract void createPresenter();

    public int getEmailVerifiedDrawableResId() {
        return R.drawable.ic_email_verified;
    }

    public int getPaypalDrawableResId() {
        return R.drawable.ic_accepts_paypal;
    }
}
