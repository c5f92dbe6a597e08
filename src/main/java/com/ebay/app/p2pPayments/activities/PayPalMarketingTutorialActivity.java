/*
 * Shows a tutorial primer before linking a PayPal account and drives the link attempt from
 * EventBus events. When the tutorial reports its current page, the user is first shown the EULA if
 * the helper says it is needed. Otherwise, or once the EULA result arrives, a PayPalLinker starts
 * and its disposable is handed to the activity. Later payment events close the screen on progress
 * or cancellation, or hide progress and show a snackbar or the error screen on error. Registration
 * happens in onStart and unregistration in onStop, so only sticky events reach the activity after
 * a stop.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.EulaDialogHelper;
import com.ebay.app.cache.events.DialogEvent;
import com.ebay.app.tutorial.MaterialTutorial;
import com.ebay.app.tutorial.TutorialView;
import com.ebay.app.tutorial.event.CurrentPageEvent;
import com.ebay.app.p2pfunding.PayPalLinker;
import com.ebay.app.nudge.PaymentCancelledEvent;
import com.ebay.app.nudge.PaymentErrorEvent;
import com.ebay.app.nudge.PaymentFailedEvent;
import com.ebay.app.nudge.PaymentProgressEvent;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.core.interfaces.AppCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPalMarketingTutorialActivity extends BaseActivity {

    /**
     * The current link attempt, cancelled and cleared in onDestroy. Each new attempt replaces this
     * reference.
     */
    private PayPalLinker linkRequest;
    private EulaDialogHelper dialogs = new EulaDialogHelper();
    private TutorialView primerDialog;
    /**
     * The tutorial page seen when the EULA was requested. It is kept so that the attempt tracked
     * after acceptance reports that same page.
     */
    private int screenId;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, PayPalMarketingTutorialActivity.class));
        }
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void onBackPressed() {
        // Cancels the tutorial view before the default back handling runs.
        if (primerDialog != null) {
            primerDialog.cancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPrimerShown();

        // The tutorial content comes from the payments config's cached SDK. The view is kept so
        // that back presses can cancel it.
        MaterialTutorial tutorial = AppConfig.getInstance().getPaymentsConfig().getCachedSdk();
        primerDialog = new TutorialView(this, tutorial);
        setContentView(primerDialog);
    }

    @Override
    protected void onDestroy() {
        if (linkRequest != null) {
            linkRequest.cancel();
            linkRequest = null;
        }
        primerDialog = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrentPageEvent event) {
        // The check uses the dialogs field, but a fresh helper shows the dialog. The user's answer
        // comes back as a DialogEvent, handled below through the dialogs field.
        if (dialogs.shouldShowEula()) {
            screenId = event.getPage();
            new EulaDialogHelper().showEula(this);
        } else {
            showProgressBar();
            trackAttempt(event.getPage());
            startLinkRequest(AppInstance.getInstance(), AppSettingsImpl.getInstance());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void startLinkRequest(AppCoreInterface repo, AppSettingsCoreInterface settings) {
        linkRequest = new PayPalLinker(
                this,
                repo,
                settings
        );

        addRxDisposable(linkRequest.startLinking());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        // Only the EULA dialog's result is handled here. The callback given to the helper tracks
        // the saved page and starts linking.
        if ("eulaDialog".equals(event.getDialogId())) {
            dialogs.handleEulaResult(event.getResultCode(), () -> {
                trackAttempt(screenId);
                startLinkRequest(AppInstance.getInstance(), AppSettingsImpl.getInstance());
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentFailedEvent event) {
        hideProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentErrorEvent event) {
        hideProgressBar();
        ErrorResult error = event.getError();
        if (error != null) {
            // Network failures get a snackbar instead of the error screen. The error code is
            // tracked either way.
            if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                showNoNetworkSnackBar();
            } else {
                P2pErrorActivity.show(this, error.getError());
            }
            trackFailure(error.getErrorCode());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentCancelledEvent paymentCancelledEvent) {
        // Sticky events are removed before finishing, so they are not delivered again to the next
        // subscriber that registers.
        EventBus.getDefault().removeStickyEvent(paymentCancelledEvent);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentProgressEvent paymentProgressEvent) {
        EventBus.getDefault().removeStickyEvent(paymentProgressEvent);
        finish();
    }

    private void trackPrimerShown() {
        new AnalyticsBuilder()
                .sendPageView("P2PPaymentLinkPrimer");
    }

    private void trackAttempt(int page) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withCategory("P2PPaymentLinkPrimer");
        builder.withLabel("screen=" + page);
        builder.sendEvent("P2PPaymentLinkAttempt");
    }

    private void trackFailure(ApiErrorCode errorCode) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withCategory("P2PPaymentLinkPrimer");
        // A null code is tracked with an empty value, giving the label "err=".
        builder.withLabel("err=" + (errorCode != null ? errorCode.toString() : ""));
        builder.sendEvent("P2PPaymentLinkFail");
    }
}
