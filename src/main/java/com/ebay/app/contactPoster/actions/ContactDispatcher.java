/*
 * Routes a request to contact an ad's poster by email, chat, phone or SMS to the right screen or
 * action. Every public entry point funnels into dispatchContact. It stores the tracking label and
 * category in fields that addTrackingArgs and trackContactStart read later, then picks the EULA
 * dialog, login, the display-name prompt, a poster screen, or the shared ContactAction with a
 * listener. The context is held weakly, and each activity launch first resolves the hosting
 * BaseDrawerActivity and does nothing if it is absent or finishing. The constructor registers on
 * the default EventBus; unregister removes that registration, and register restores it and resumes
 * pending contact work.
 */
package com.ebay.app.contactPoster.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.core.events.ContactButtonProvider;
import com.ebay.app.cache.events.DialogEvent;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.adDetails.activities.ZoomImageActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.EulaDialogHelper;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.contactPoster.ContactPosterIntents;
import com.ebay.app.messageBox.DisplayNamePrompt;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.search.map.activities.MapClusterAdDetailsActivity;
import com.ebay.app.search.map.activities.MapSingleAdDetailsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserRatings;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactDispatcher {
    private static final String logTag = AppLog.tagFor(ContactDispatcher.class);

    /**
     * Holds the accept callback set by runAfterEula; onEventMainThread hands the EULA dialog
     * result back to it.
     */
    private EulaDialogHelper eulaHelper = new EulaDialogHelper();

    private UserAccountManager userAccountManager;

    /**
     * Overwritten on every dispatchContact call, so these fields always reflect the most recent
     * contact request, not the one that started a retry.
     */
    private String gaLabel;
    private String categoryLabel;
    private MessageBoxConfig messageBoxConfig;
    /**
     * Weak so the dispatcher does not keep the activity alive; getContext may return null once it
     * is collected, and callers must tolerate that.
     */
    private WeakReference<Context> contextRef;
    private ContactAction contactAction;

    public ContactDispatcher(Context ctx) {
        contextRef = new WeakReference<>(ctx);
        userAccountManager = UserAccountManager.getInstance();
        contactAction = ContactAction.getInstance();
        messageBoxConfig = MessageBoxConfig.getConfig();
        // Registering here lets DialogEvent arrive from creation on; register() checks
        // isRegistered first, so calling it afterwards does not register twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Launched for a result with request code 6263, which comes back to the hosting activity's
     * result handling.
     */
    private void startDisplayNameActivity() {
        Intent intent = new Intent(getContext(), MessageBoxDisplayNameActivity.class);
        startActivityForResultSafe(intent, 6263);
    }

    /**
     * Picks the analytics category from the hosting activity's type. ZoomImageActivity gives its
     * own page name when set, otherwise "VIPGallery". Either map details activity gives "MapVIP",
     * and anything else, including no activity, gives "VIP".
     */
    public String getTrackingCategory() {
        BaseDrawerActivity baseDrawerActivity = FormatUtils.getBaseActivity(getContext());
        if (baseDrawerActivity != null && baseDrawerActivity instanceof ZoomImageActivity) {
            ZoomImageActivity zoomImageActivity = (ZoomImageActivity) baseDrawerActivity;
            // explicit override from activity
            if (zoomImageActivity.getGaPageName() != null) {
                return zoomImageActivity.getGaPageName();
            }

            return "VIPGallery";
        } else if (baseDrawerActivity != null && (baseDrawerActivity instanceof MapClusterAdDetailsActivity
                || baseDrawerActivity instanceof MapSingleAdDetailsActivity)) {
            return "MapVIP";
        }

        return "VIP";
    }

    public void register() {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // After re-registering, hands control back to the shared ContactAction so it can finish
        // whatever it had pending.
        contactAction.resumePending();
    }

    /** After the login that a chat contact asked for (request code 10), contacts by chat again. */
    public void resumePendingAction(Ad ad) {
        contactAd(ad, Ad.ContactMethod.CHAT, null);
    }

    /** After the login that an email contact asked for (request code 21), contacts by email again. */
    public void resumeSecondaryAction(Ad ad) {
        contactAd(ad, Ad.ContactMethod.EMAIL, null);
    }

    /**
     * Guarded by isRegistered, so it can be called repeatedly or before register.
     */
    public void unregister() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Disposes the shared ContactAction singleton, not state held only by this dispatcher.
     */
    public void cancelContact() {
        contactAction.dispose();
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Only events tagged "eulaDialog" are handled; their result goes to eulaHelper, which holds
     * the callback stored by runAfterEula.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogEvent event) {
        if ("eulaDialog".equals(event.getDialogTag())) {
            eulaHelper.handleEulaResult(event.getResult(), null);
        }
    }

    public void contactAd(Ad ad, Ad.ContactMethod contactMethod, ContactButton button) {
        dispatchContact(ad, null, contactMethod, button, null, "VIP", true);
    }

    // Contact method, button and label are taken from the provider
    public void contactFromProvider(Ad ad, UserRatings ratings, ContactButtonProvider button) {
        dispatchContact(ad, ratings, button.getContactMethod(), button.getContactButton(), button.getGaLabel(), "VIP", true);
    }

    public void contactWithLabel(Ad ad,
                                 Ad.ContactMethod contactMethod,
                                 ContactButton button,
                                 String ga) {

        dispatchContact(ad, null, contactMethod, button, ga, "VIP", true);
    }

    /**
     * Same as contactAd but with trackStart false, so a retry after the EULA (see onSkipped) does
     * not send the phone or SMS begin event a second time.
     */
    private void contactAdSilently(Ad ad,
                                   Ad.ContactMethod contactMethod,
                                   ContactButton button) {

        dispatchContact(ad, null, contactMethod, button, null, "VIP", false);
    }

    private void dispatchContact(Ad ad,
                                 UserRatings ratings,
                                 Ad.ContactMethod contactMethod,
                                 ContactButton button,
                                 String gaLabel,
                                 String category,
                                 boolean trackStart) {
        // A null ad is silently ignored, before any tracking field is overwritten.
        if (ad == null) {
            return;
        }

        // Stored before the switch because requireLogin, addTrackingArgs and trackContactStart
        // read these fields rather than taking parameters.
        this.gaLabel = gaLabel;
        this.categoryLabel = category;

        // contactMethod must not be null; a switch on a null enum throws NullPointerException.
        switch (contactMethod) {
            // Checks run in order: EULA first, then login, then whether the ad allows email; if it
            // does not, nothing happens. The post-EULA retry re-enters through contactAd, so it
            // runs with a null label and category "VIP".
            case EMAIL:
                if (eulaHelper.shouldShowEula()) {
                    runAfterEula(ad, () -> contactAd(ad, contactMethod, button));
                } else if (!UserAccountManager.getInstance().isLoggedIn()) {
                    AnalyticsBuilder builder = new AnalyticsBuilder();
                    builder.withCategory(category);
                    builder.withLabel("Email");
                    builder.sendEvent("LoginRegChoice");

                    requireLogin(ad, contactMethod);
                } else if (ad.getContactMethodValue(Ad.ContactMethod.EMAIL)) {
                    openEmailPoster(ad);
                }
                break;

            // Login comes first. Then, whether or not hasChatHistory holds, a pending display-name
            // prompt opens MessageBoxDisplayNameActivity instead of the chat poster.
            case CHAT:
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    AnalyticsBuilder builder = new AnalyticsBuilder();
                    builder.withCategory(category);
                    builder.withLabel("Message");
                    builder.sendEvent("LoginRegChoice");

                    requireLogin(ad, contactMethod);
                } else if (hasChatHistory(ad)) {
                    DisplayNamePrompt prompt = new DisplayNamePrompt();
                    if (prompt.shouldShowPrompt()) {
                        startDisplayNameActivity();
                    } else {
                        openChatPoster(ad);
                    }
                } else {
                    DisplayNamePrompt prompt = new DisplayNamePrompt();
                    if (prompt.shouldShowPrompt()) {
                        startDisplayNameActivity();
                    } else {
                        openChatPoster(ad);
                    }
                }
                break;

            // The begin event is sent only when trackStart is set. The number is resolved through
            // ContactAction, which reports back to a listener bound to this dispatcher, the ad and
            // the button.
            case PHONE:
                if (trackStart) {
                    trackContactStart(ad, ratings, "R2SPhoneBegin", "Call");
                }

                contactAction.contact(ad, getContext(), ContactAction.ContactActionType.PHONE_CALL,
                        new ContactButtonListener(this, ad, contactMethod, button));
                break;
            // Same flow as PHONE with the SMS action type; this listener also receives the ad.
            case SMS:
                if (trackStart) {
                    trackContactStart(ad, ratings, "R2SSMSBegin", "SMS");
                }

                contactAction.contact(ad, getContext(), ContactAction.ContactActionType.SMS,
                        new AdContactButtonListener(this, ad, contactMethod, button, ad));
                break;

            default:
                break;
        }
    }

    /**
     * Merges tracking args into any "args" bundle the built intent already carries, or into a new
     * one, puts it back, and launches only if the host activity is alive.
     */
    public void openEmailPoster(Ad ad) {
        Intent intent = new ContactPosterIntents().buildContactIntent(ad);
        Bundle b = intent.getBundleExtra("args");
        if (b == null) {
            b = new Bundle();
        }

        b = addTrackingArgs(b);
        intent.putExtra("args", b);
        startActivitySafe(intent);
    }

    /**
     * The label is added only when not blank, but the category always comes from
     * getTrackingCategory, not from the categoryLabel field. For example, a null label from
     * MapSingleAdDetailsActivity yields only ContactUserBeginCategory = "MapVIP".
     */
    private Bundle addTrackingArgs(Bundle b) {
        if (!StringUtils.isBlank(gaLabel)) {
            b.putString("GaLabel", gaLabel);
        }

        b.putString("ContactUserBeginCategory", getTrackingCategory());
        return b;
    }

    /**
     * Same bundle handling as openEmailPoster, but it starts from getContactIntent rather than
     * buildContactIntent.
     */
    public void openChatPoster(Ad ad) {
        Intent intent = new ContactPosterIntents().getContactIntent(ad);
        Bundle b = intent.getBundleExtra("args");
        if (b == null) {
            b = new Bundle();
        }

        b = addTrackingArgs(b);
        intent.putExtra("args", b);
        startActivitySafe(intent);
    }

    /**
     * True only when a conversation exists for the ad with at least one message, the ad allows
     * chat, and the user is logged in.
     */
    private boolean hasChatHistory(Ad ad) {
        Conversation conversation = ConversationManager.getInstance().getConversationForAd(ad);

        return conversation != null && !conversation.getConversationMessages().isEmpty()
                && ad.getContactMethodValue(Ad.ContactMethod.CHAT)
                && userAccountManager.isLoggedIn();
    }

    /**
     * Sends the EULAReply page view, stores the runnable as the accept callback, then shows the
     * dialog on the host activity. The runnable runs later, through the DialogEvent path.
     */
    private void runAfterEula(Ad ad, final Runnable runnable) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withAd(ad);
        builder.sendPageView("EULAReply");

        eulaHelper.setAcceptedCallback(runnable);
        eulaHelper.showEula(FormatUtils.getBaseActivity(getContext()));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, but does not place the call; a
     * missing dialer only logs a warning.
     */
    void dialPhone(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        try {
            startActivitySafe(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.warn(logTag, "Attempt to dial on a device which does not support phone", e);
        }
    }

    /**
     * Silently skips the launch when there is no host activity or it is finishing, so a late
     * callback cannot start a screen on a dying activity.
     */
    private void startActivityForResultSafe(Intent intent, int requestCode) {
        BaseDrawerActivity activity = FormatUtils.getBaseActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private void startActivitySafe(Intent intent) {
        BaseDrawerActivity activity = FormatUtils.getBaseActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    /**
     * Sends up to two events. A LoginRegChoice event goes out first, only when logged out and that
     * tracking is enabled. The action event follows, and ratings are attached only when ratings
     * tracking is enabled and ratings is not null. The category is the categoryLabel field, which
     * dispatchContact sets to "VIP".
     */
    private void trackContactStart(Ad ad, UserRatings ratings, String action, String label) {
        if (!UserAccountManager.getInstance().isLoggedIn()
                && AppConfig.getInstance().isLoginRegChoiceTrackingEnabled()) {
            AnalyticsBuilder builder = new AnalyticsBuilder();

            builder.withAd(ad);
            builder.withCategory(categoryLabel);
            builder.withLabel(label);
            builder.sendEvent("LoginRegChoice");
        }

        AnalyticsBuilder builder = new AnalyticsBuilder();

        builder.withAd(ad);
        builder.withCategory(categoryLabel);

        if (AppConfig.getInstance().isUserRatingsTrackingEnabled() && ratings != null) {
            builder.withRatings(ratings);
        }

        builder.sendEvent(action);
    }

    /**
     * The login bundle carries the tracking args and the ad. The request code is 10 for chat and
     * 21 for email or any other method, matching resumePendingAction and resumeSecondaryAction.
     * Nothing happens without a host activity.
     */
    private void requireLogin(Ad ad, Ad.ContactMethod method) {
        Bundle b = new Bundle();
        b = addTrackingArgs(b);
        b.putParcelable("ad", ad);

        BaseDrawerActivity activity = FormatUtils.getBaseActivity(getContext());
        if (activity != null) {
            int code;
            switch (method) {
                case CHAT:
                    code = 10;
                    break;
                case EMAIL:
                default:
                    code = 21;
            }

            activity.gotoLoginActivity(null,
                    getContext().getResources().getString(R.string.LoginNudgeText),
                    code, b);
        }
    }


    /**
     * Opens an SMS app addressed to smsUri with the body prefilled from the title; a title "Bike"
     * gives "Re: Bike".
     */
    void sendSmsIntent(Ad ad, Uri smsUri) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(smsUri);
        intent.putExtra("sms_body", "Re: " + ad.getTitle());
        try {
            startActivitySafe(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.warn(logTag, "Attempt to SMS on a device which does not support SMS", e);
        }
    }

    /**
     * Inner, not static, so it can call runAfterEula, contactAdSilently and getContext on its
     * dispatcher. The button may be null, and then every UI feedback step is skipped.
     */
    abstract class ContactCallback implements ContactAction.ContactListener {
        private final Ad ad;
        private final Ad.ContactMethod method;
        private ContactButton button;

        ContactCallback(Ad ad, Ad.ContactMethod method, ContactButton button) {
            this.ad = ad;
            this.method = method;
            this.button = button;
        }

        @Override
        public void onLoading() {
            if (button != null) {
                button.showProgress();
            }
        }

        @Override
        public void onFailed() {
            if (button != null) {
                button.hideProgress();
                ViewUtils.showToastRes(R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG);
            }
        }

        /**
         * Shows the EULA and, once it is accepted, retries through contactAdSilently so the begin
         * event is not sent twice.
         */
        @Override
        public void onSkipped() {
            runAfterEula(ad, () -> {
                contactAdSilently(ad, method, button);
            });
        }

        protected abstract void onPhoneUriReceived(Uri telUri);

        /**
         * Progress is hidden first. A non-null URI goes to the subclass; a null one with a button
         * shows an indefinite snackbar whose action only dismisses it.
         */
        @Override
        public void onUriReady(Uri uri) {
            if (button != null) {
                button.hideProgress();
            }

            if (uri != null) {
                onPhoneUriReceived(uri);
            } else if (button != null) {
                Snackbar snackbar = Snackbar.make(button, R.string.revealPhoneNumberError, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.Dismiss, v -> {});
                snackbar.setActionTextColor(ContextCompat.getColor(getContext(),
                        R.color.snackBarActionColor));
                snackbar.show();
            }
        }
    }
}
