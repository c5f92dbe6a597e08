/*
 * Decides whether the user may contact an ad's poster by phone or SMS, and hands a ContactListener
 * a tel: or smsto: URI, a failure or a skip. contactInternal runs its checks in a fixed order. A
 * pending EULA skips the request. A required login stores a PendingAction for resumePending to
 * replay. Otherwise a cached per-ad rate-limit verdict and the device's capabilities gate the
 * request. With the Echelon flag on, the number comes from a cached or fresh rate-limit response,
 * which RateLimitCallback writes into responses; otherwise it comes from the reveal-number
 * repository through RxJava.
 */
package com.ebay.app.contactPoster.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.common.networking.NetworkUtil;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.EulaDialogHelper;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.contactPoster.models.RevealPhoneNumberType;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.contactPoster.repositories.RevealPhoneNumberRepository;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.HashMap;

public class ContactAction {

    /**
     * toString gives display labels; none of the three constants reaches the "Unknown" branch.
     */
    public enum ContactActionType {

        PHONE_CALL,
        SMS,
        IN_APP_MESSAGE;

        @Override
        public String toString() {
            switch (this) {
                case PHONE_CALL:
                    return "Phone Call";
                case SMS:
                    return "SMS";
                case IN_APP_MESSAGE:
                    return "In App Message";
                default:
                    return "Unknown";
            }
        }
    }

    // lazily created singleton
    private static ContactAction instance;

    private AppConfig config;
    private final EulaDialogHelper helper;
    private final CoreApplication appUtils;
    private UserAccountManager userAccount;

    private PendingAction pendingAction;
    private RevealPhoneNumberRepository repository;

    // rate-limit results cached per ad id
    HashMap<String, EchelonResponse> responses = new HashMap<>();

    /**
     * Holds the subscriptions made by revealNumber so dispose can cancel lookups in flight; clear
     * keeps the container usable for later requests, unlike dispose.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Wires in the shared singletons; the package-private constructor below takes the same
     * collaborators as parameters so they can be supplied from elsewhere in the package.
     */
    private ContactAction() {
        this(AppConfig.getInstance(), new EulaDialogHelper(), CoreApplication.getInstance(), UserAccountManager.getInstance(), RevealPhoneNumberRepository.getInstance());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ContactAction getInstance() {
        if(instance == null) {
            instance = new ContactAction();
        }
        return instance;
    }

    ContactAction(AppConfig config, EulaDialogHelper helper, CoreApplication appUtils,
                  UserAccountManager userAccount, RevealPhoneNumberRepository repository) {
        this.config = config;
        this.helper = helper;
        this.appUtils = appUtils;
        this.userAccount = userAccount;
        this.repository = repository;
    }

    /**
     * A null or empty number gives null instead of a bare "smsto:" URI, so onUriReady must accept
     * null; "0412" becomes smsto:0412.
     */
    private Uri buildSmsUri(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)){
            return null;
        }
        return Uri.parse("smsto:" + phoneNumber);
    }


    private Uri buildTelUri(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)){
            return null;
        }
        return Uri.parse("tel:" + phoneNumber);
    }

    /**
     * A cached verdict can only block: a cached "not allowed" returns false whatever the device
     * can do, while an allowed verdict or no entry falls through to the device capability check.
     */
    public boolean isContactAllowed(Ad ad, ContactActionType actionType) {
        EchelonResponse response = responses.get(ad.getId());
        if (response != null && !response.isAllowed()) {
            return false;
        } else {
            return canPerform(actionType);
        }
    }

    /**
     * Every type other than PHONE_CALL, including IN_APP_MESSAGE, is judged by SMS capability.
     */
    public boolean canPerform(ContactActionType type) {
        if (type == ContactActionType.PHONE_CALL) {
           return  canMakeCalls();
        } else {
            return canSendSms();
        }
    }

    /**
     * hasPhone and phoneType are only logged; the result depends only on whether some activity
     * handles ACTION_DIAL, or on a debug build.
     */
    private boolean canMakeCalls() {
        PackageManager pkMgr = appUtils.getPackageManager();
        final TelephonyManager tm = (TelephonyManager) appUtils.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tm.getPhoneType();
        boolean hasPhone = (phoneType != TelephonyManager.PHONE_TYPE_NONE);
        boolean hasIntent = (pkMgr.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0).size() > 0);

        // Indexed by the TelephonyManager phone type constants 0 to 3; any value at or past the
        // array length is logged as "Other".
        final String [] phoneTypes = {"None", "GSM", "CDMA", "SIP"};
        Log.i(ContactAction.class.getSimpleName(),
                "canMakeCalls: hasFeature  hasPhone " + hasPhone +
                        " hasIntent " + hasIntent +
                        " phoneType " +
                        (phoneType < phoneTypes.length ? phoneTypes[phoneType] : "Other")
        );
        boolean canSendCalls = true;
        // Debug builds report calls as possible even with no dialer installed.
        if(!hasIntent && !CoreApplication.getInstance().isDebugEnabled()){
            canSendCalls = false;
        }
        return canSendCalls;
    }

    private boolean canSendSms() {
        PackageManager pkMgr = appUtils.getPackageManager();
        // Asks whether any default activity resolves an ACTION_SENDTO intent with an smsto: URI,
        // the same shape of intent that buildSmsUri feeds.
        Intent dummyIntent = new Intent(Intent.ACTION_SENDTO);
        dummyIntent.setData(Uri.parse("smsto:" + "5555555555"));
        int dummySmsActs = pkMgr.queryIntentActivities(dummyIntent, PackageManager.MATCH_DEFAULT_ONLY).size();

        final boolean hasIntent = dummySmsActs > 0;

        Log.i(ContactAction.class.getSimpleName(),
                        "canSendSMS: " +
                        " hasIntent " + hasIntent);
        boolean canSendSms = true;
        if(!hasIntent && !CoreApplication.getInstance().isDebugEnabled()){
            canSendSms = false;
        }
        return canSendSms;
    }

    /**
     * Public entry point; enforcement is never bypassed here, and only a replayed PendingAction
     * can carry true.
     */
    public void contact(Ad ad, Context context, ContactActionType actionType, ContactListener listener){
        contactInternal(ad, false, context, actionType, listener);
    }

    public void contactInternal(Ad ad, Boolean ignoreEnforcement, Context context, ContactActionType actionType, ContactListener listener){

        if (helper.shouldShowEula()){
            listener.onSkipped();
        } else if (!userAccount.isLoggedIn() && config.isLoginRequired()){
            // Only one pending action is kept, so a second login-gated call replaces the first
            // before it is resumed.
            pendingAction = new PendingAction(ad, ignoreEnforcement, context, actionType, listener);
            openLogin(ad, context);
        } else {
            // ignoreEnforcement skips isContactAllowed, but the Echelon path still reads the cache
            // in handleResponse, so a cached block still ends in failure.
            if(ignoreEnforcement || isContactAllowed(ad, actionType)) {
                if (config.isEchelonEnabled()) {
                    handleResponse(ad, listener, actionType);
                } else {
                    revealNumber(ad.getId(), listener, actionType);
                }
            } else {
                dispatchFailure(listener, actionType);
            }
        }
    }

    private void revealNumber(String id, final ContactListener listener, final ContactActionType actionType) {
        // Every type except SMS, including IN_APP_MESSAGE, asks for the phone number.
        final RevealPhoneNumberType numberType = (actionType == ContactActionType.SMS) ? RevealPhoneNumberType.SMS : RevealPhoneNumberType.PHONE;

        // onLoading fires when subscribe is called; success and error are delivered on the Android
        // main thread, and the doOn hooks do all the work while the empty error consumer keeps
        // RxJava from reporting the error as unhandled.
        disposables.add(repository.getRevealPhoneNumber(id, numberType)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    listener.onLoading();
                })
                .doOnSuccess((RawRevealPhoneNumber raw) -> {
                    dispatchResult(listener, actionType, raw.getPhoneNumber());
                })
                .doOnError((Throwable t) -> {
                    dispatchResult(listener, actionType, null);// on error the listener gets a null URI
                })
                .subscribe((raw) -> { }, (t) -> { }));
    }

    /**
     * Cancels only the repository lookups; rate-limit calls enqueued by requestRateLimit are not
     * tracked here and still reach their callback.
     */
    public void dispose() {
        disposables.clear();
    }

    /**
     * If the context does not resolve to a BaseDrawerActivity, no login screen opens, but the
     * pending action set just before stays stored.
     */
    private void openLogin(Ad ad, Context context) {
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        args.putBoolean("ARG_IS_FROM_CONTACT_ACTION", true);

        BaseDrawerActivity baseActivity = FormatUtils.getBaseActivity(context);
        if(baseActivity != null) {
            baseActivity.gotoLoginActivity(null, null, -1, args);
        }
    }

    /**
     * A cached verdict answers at once without a network call; only an ad id with no entry
     * triggers a new rate-limit request.
     */
    private void handleResponse(Ad ad, final ContactListener listener, final ContactActionType actionType) {
        EchelonResponse response = responses.get(ad.getId());
        if (response != null) { // cached result of an earlier rate-limit check
            if(response.isAllowed()) {
                dispatchResult(listener, actionType, response.value);
            } else {
                dispatchFailure(listener, actionType);
            }
        } else {
            requestRateLimit(ad, actionType, listener);
        }
    }

    /**
     * onLoading is called before the request is built; the tracking code, ad id, device IP and
     * machine id go to the service, and RateLimitCallback caches and dispatches the answer.
     */
    private void requestRateLimit(Ad ad, final ContactActionType actionType, final ContactListener listener) {
        listener.onLoading();
        EchelonRequest request = new EchelonRequest(config.getTrackingCode());
        request.setAdId(ad.getId());
        request.setIp(NetworkUtil.getIpAddress());
        request.setMachineId(AppSettingsImpl.getInstance().getMachineId());

        ApiServiceImpl.getDefaultInstance().rateLimitRequest(request).enqueue(new RateLimitCallback(this, ad, listener, actionType));
    }

    /**
     * SMS and IN_APP_MESSAGE both get an smsto: URI; a null or empty value gives the listener a
     * null URI.
     */
    void dispatchResult(ContactListener listener, ContactActionType actionType, String value) {
        if(actionType == ContactActionType.PHONE_CALL) {
            listener.onUriReady(buildTelUri(value));
        } else {
            listener.onUriReady(buildSmsUri(value));
        }
    }

    /**
     * The listener is told first; the analytics event follows.
     */
    void dispatchFailure(ContactListener listener, ContactActionType type) {
        listener.onFailed();
        trackFailure(type);
    }

    /**
     * IN_APP_MESSAGE failures send no event; phone and SMS failures each send their own event
     * name, labelled with the version parameters.
     */
    private void trackFailure(ContactActionType source) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withLabel(AnalyticsParams.versionParams());

        if(source == ContactActionType.PHONE_CALL) {
            builder.sendEvent("R2SPhoneFail");
        } else if(source == ContactActionType.SMS) {
            builder.sendEvent("R2SSMSFail");
        }
    }

    public interface ContactListener {

        /**
         * tells the caller that the URI is being fetched asynchronously
         */
        void onLoading();

        /**
         * @param uri the tel: or smsto: URI, or null when no number is available
         */
        void onUriReady(Uri uri);

        /**
         * contact is not allowed; caller should present some indication to the user
         */
        void onFailed();

        /**
         * There have been no failures, but there's something we need to show the user.
         * For example, if we are meant to show the EULA dialog
         */
        void onSkipped();

    }

    /**
     * Snapshot of the arguments of one login-gated contactInternal call, kept until resumePending
     * replays or drops it.
     */
    private static class PendingAction {

        final Ad ad;
        final Boolean overrideFlag;
        final Context context;
        final ContactActionType actionType;
        final ContactListener listener;

        PendingAction(Ad ad, Boolean overrideFlag, Context context, ContactActionType actionType, ContactListener listener) {
            this.ad = ad;
            this.overrideFlag = overrideFlag;
            this.context = context;
            this.actionType = actionType;
            this.listener = listener;
        }

    }

    /**
     * The replay runs the whole check chain again, EULA and rate limit included; if the user is
     * still logged out, the stored action is dropped without being run.
     */
    public void resumePending() {
        if(pendingAction != null && userAccount.isLoggedIn()) {
            PendingAction action = this.pendingAction;
            contactInternal(action.ad, action.overrideFlag, action.context, action.actionType, action.listener);
        }
        pendingAction = null; // resume is a one-time deal
    }

}
