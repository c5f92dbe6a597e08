/*
 * Base class for social login providers; it also keeps one static current provider instance. start
 * picks or reuses that instance for the requested provider, gives it the LoginListener and calls
 * startLogin, and getCurrent lets the host route activity results to it. cancelLogin and reset
 * clear the instance, and the static helpers check or log out both Google and Facebook. Subclasses
 * report analytics through the tracking helpers, which put the provider name in custom dimension
 * 19.
 */
package com.ebay.app.userAccount.login.socialLogin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.userAccount.login.LoginSource;

public abstract class SocialLogin {
    protected SocialLoginProvider provider = null;
    private static SocialLogin currentInstance;
    protected LoginListener listener;

    public abstract void startLogin(Fragment fragment, View view);
    public abstract boolean handlesRequestCode(int requestCode);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void logOut();
    protected abstract boolean isLoggedIn();
    public abstract void handleFailure();
    public abstract void handleSuccess();

    /**
     * use this as a singleton
     * @param provider - social login provider: google/facebook
     * @return the social login instance. start/logout login
     */
    private static SocialLogin createProvider(SocialLoginProvider provider) {
        // Each call takes its instance from a newly created SocialLoginConfig; the chosen one
        // becomes current and is tagged with its provider.
        if (SocialLoginProvider.GOOGLE.equals(provider)) {
            currentInstance = getLoginConfig().getGoogleSocialLogin();
        }
        else if (SocialLoginProvider.FACEBOOK.equals(provider)) {
            currentInstance = getLoginConfig().getFacebookSocialLogin();
        }
        currentInstance.provider = provider;
        return currentInstance;
    }

    public static boolean isLoggedInWithAnyProvider() {
        GoogleSocialLogin googleSocialLogin = getLoginConfig().getGoogleSocialLogin();
        SocialLogin facebookSocialLogin = getLoginConfig().getFacebookSocialLogin();
        // Always false when debug is enabled; otherwise Facebook is checked first, and Google only
        // if Facebook reports logged out.
        return !AppSettingsImpl.getInstance().isDebugEnabled() && (facebookSocialLogin.isLoggedIn() || googleSocialLogin.isLoggedIn());
    }

    public static void logOutAll() {
        GoogleSocialLogin googleSocialLogin = getLoginConfig().getGoogleSocialLogin();
        SocialLogin facebookSocialLogin = getLoginConfig().getFacebookSocialLogin();

        // Logs out of both providers, then drops the current instance together with its listener.
        googleSocialLogin.logOut();
        facebookSocialLogin.logOut();
        reset();
    }

    private static SocialLoginConfig getLoginConfig() {
        return AppConfig.getInstance().createSocialLoginConfig();
    }

    /**
     * Shorthand for tracking with no category.
     */
    protected void trackLoginEvent(SocialLoginProvider type, String event) {
        trackLoginEventWithActivity(type, event, null);
    }

    public static SocialLogin start(SocialLoginProvider provider, LoginListener listener, Fragment fragment, View view) {
        // Reuses the current instance only for the same provider: start(GOOGLE) twice keeps one
        // instance, while start(FACEBOOK) after it creates a new one.
        if (currentInstance == null || !provider.equals(currentInstance.provider)) {
            currentInstance = createProvider(provider);
        }

        // The listener is replaced on every start, even for a reused instance.
        currentInstance.setListener(listener);
        currentInstance.startLogin(fragment, view);

        return currentInstance;
    }

    public static SocialLogin getCurrent() {
        return currentInstance;
    }

    public static void reset() {
        if (currentInstance != null) {
            currentInstance.listener = null;
        }
        currentInstance = null;
    }

    /**
     * Differs from trackLoginEventWithActivity only in taking the label from the caller rather
     * than from the login source.
     */
    protected void trackLoginEventDetailed(SocialLoginProvider provider, String event, String category, String label) {
        Activity activity = null;
        if (listener != null) {
            activity = listener.getActivity();
        }
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withDimension(19, provider.getAnalyticsCustomDimensionName());
        analyticsBuilder.withLabel(label);
        analyticsBuilder.setPageName(AnalyticsUtils.getRecentPageViewName());
        analyticsBuilder.withCategory(category);
        analyticsBuilder.sendEvent(event);
    }

    protected void trackLoginEventWithActivity(SocialLoginProvider provider, String event, String category) {
        Activity activity = null;
        if (listener != null) {
            activity = listener.getActivity();
        }
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withDimension(19, provider.getAnalyticsCustomDimensionName());
        // The label is the login source for the listener's activity, or for null when no listener
        // is set.
        analyticsBuilder.withLabel(LoginSource.getLoginSource(activity));
        analyticsBuilder.setPageName(AnalyticsUtils.getRecentPageViewName());
        analyticsBuilder.withCategory(category);
        analyticsBuilder.sendEvent(event);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the current instance before notifying the listener, so the next start creates a new
     * provider; a listener must be set.
     */
    protected void cancelLogin(SocialLoginProvider provider) {
        trackLoginEvent(provider, "LoginCancel");
        currentInstance = null;
        listener.onLoginCancelled(provider);
    }
}
