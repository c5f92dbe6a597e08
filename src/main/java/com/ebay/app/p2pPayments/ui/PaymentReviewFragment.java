/*
 * Review screen for a P2P payment request that implements PaymentReviewView for a
 * P2pInvoicePresenter. onCreate reads the invoice and conversation id from the activity intent and
 * builds the presenter with the app context, the P2P config and the PayPal URLs. onStart, onResume
 * and onStop are forwarded to the presenter. Pressing the request button goes through
 * ReviewSubmitClickListener, which tracks the attempt, shows progress and asks the presenter to
 * request the invoice. The presenter answers through onPaymentRequestCreated or onPaymentError;
 * both track the outcome and hide progress, and then either finish with a result or show an error.
 */
package com.ebay.app.p2pPayments.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.app.nudge.PaymentCompletedEvent;
import com.ebay.app.p2pPayments.invoice.P2pInvoicePresenter;
import com.ebay.app.p2pPayments.activities.P2pErrorActivity;
import com.ebay.app.p2pPayments.activities.P2pSellerRequestConfirmationActivity;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import app.logging.StringUtils;

/**
 * The fragment used to capture the review details of a P2P Payment Request/Invoice
 */
public class PaymentReviewFragment extends BaseFragment implements PaymentReviewView {

    /**
     * Package-visible so ReviewSubmitClickListener can call requestInvoice; it is assigned in
     * onCreate and is null before then.
     */
    P2pInvoicePresenter presenter;
    /**
     * Label at the top of the fragment.
     */

    private TextView primaryTextView;

    /**
     * The secondary text below the label.
     */
    private TextView secondaryTextView;

    /**
     * The tertiary text, which may contain links.
     */
    private TextView tertiaryTextView;

    /**
     * The button at the bottom that completes the request.
     */
    private TextView requestButton;


    private void trackReviewScreen() {
        new AnalyticsBuilder()
                .sendPageView("P2PPaymentRequestReview");
    }

    /**
     * Logs success to Apptentive and to analytics; a null paymentId still reaches the label
     * through string concatenation, giving "paymentId=null".
     */
    private void trackPaymentSuccess(String paymentId) {
        ApptentiveTracker.getInstance().logEvent(getActivity(), "P2PPaymentRequestSuccess");
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("AdConversation");
        analyticsBuilder.withLabel("paymentId=" + paymentId);
        analyticsBuilder.sendEvent("P2PPaymentRequestSuccess");
    }

    /**
     * Package-visible so ReviewSubmitClickListener can record the attempt before the presenter
     * starts the request.
     */
    final void trackPaymentAttempt() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("P2PPaymentRequestReview");
        analyticsBuilder.sendEvent("P2PPaymentRequestAttempt");
    }

    /**
     * Reads the flag from the app config each time a request completes, rather than caching it.
     */
    private boolean isSellerConfirmationEnabled() {
        return AppConfig.getInstance().getP2pConfig().isSellerRequestConfirmationEnabled();
    }

    @Override
    public void setSecondaryText(String text) {
        secondaryTextView.setText(text);
    }

    @Override
    public void setRequestButtonEnabled(boolean enabled) {
        requestButton.setEnabled(enabled);
    }

    @Override
    public void setPrimaryText(String text) {
        primaryTextView.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        P2pInvoice invoice = intent.getParcelableExtra("invoice");
        String conversationId = intent.getStringExtra("conversation_id");

        AppConfig appConfig = AppConfig.getInstance();
        // The presenter receives this fragment as its view, and every text and button update
        // arrives through the interface methods.
        presenter = new P2pInvoicePresenter(
            this,
            CoreApplication.getInstance(),
            appConfig.getP2pConfig(),
            appConfig.getPayPalUrls(),
            invoice, conversationId
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.p2p_payments_invoice, container, false);

        primaryTextView = (TextView) rootView.findViewById(R.id.p2p_invoice_primary_text);
        secondaryTextView = (TextView) rootView.findViewById(R.id.p2p_invoice_secondary_text);
        tertiaryTextView = (TextView) rootView.findViewById(R.id.p2p_invoice_tertiary_text);

        requestButton = (TextView) rootView.findViewById(R.id.p2p_invoice_request_payment_button);
        // The listener receives this fragment so it can reach trackPaymentAttempt, showProgressBar
        // and the presenter.
        requestButton.setOnClickListener(new ReviewSubmitClickListener(this));

        // Unlike the amount screen, this sends the page view on every view creation, including
        // recreation from saved state.
        trackReviewScreen();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        // Stops the presenter before the superclass call, the reverse of the order used in
        // onStart.
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void setPrimaryLabel(String requesttext) {
        // Sets the same view as setPrimaryText, so whichever is called last wins.
        primaryTextView.setText(requesttext);
    }

    @Override
    public void setTertiaryText(SpannableString legaltext) {
        tertiaryTextView.setText(legaltext);
        // LinkMovementMethod makes link spans in the text respond to taps.
        tertiaryTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setSecondaryText(SpannableString amounttext) {
        secondaryTextView.setText(amounttext);
        // The movement method is set again here so that links in the spannable amount text can be
        // tapped.
        secondaryTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void trackPaymentFailure(ApiErrorCode errorCode) {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("P2PPaymentRequestReview");
        // A null code is sent as an empty value, giving the label "err=".
        analyticsBuilder.withLabel("err=" + (errorCode != null ? errorCode.toString() : ""));
        analyticsBuilder.sendEvent("P2PPaymentRequestFail");
    }

    @Override
    public void onPaymentRequestCreated(P2pPaymentRecord paymentRecord) {
        // paymentRecord may be null; paymentId then stays null, success is still tracked, and the
        // blank id sends the flow to the event branch below.
        String paymentId = null;
        if (paymentRecord != null) {
            paymentId = paymentRecord.getPaymentId();
        }
        trackPaymentSuccess(paymentId);
        hideProgressBar();
        // RESULT_OK is set before either branch, so the caller sees success whether or not the
        // confirmation screen opens.
        getActivity().setResult(Activity.RESULT_OK);

        // The seller confirmation screen needs both a non-blank payment id and the config flag.
        // Otherwise a sticky PaymentCompletedEvent is posted, so a subscriber that registers later
        // still receives it.
        if (!StringUtils.isBlank(paymentId) && isSellerConfirmationEnabled()) {
            P2pSellerRequestConfirmationActivity.start(getContext(), paymentRecord);
        } else {
            EventBus.getDefault().postSticky(new PaymentCompletedEvent());
        }
        // Runs on both branches, so this screen closes whether or not the confirmation activity
        // was started.
        finish();
    }

    @Override
    public void onPaymentError(ErrorResult errorResult) {
        // errorResult must not be null, since its code is read here without a check.
        trackPaymentFailure(errorResult.getErrorCode());
        hideProgressBar();
        // A network failure shows a snackbar and keeps this screen open; any other error opens
        // P2pErrorActivity with the P2P error details.
        if (errorResult.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            showNoNetworkSnackBar();
        } else {
            P2pErrorActivity.start(getBaseActivity(), errorResult.getError());
        }
    }

}
