/*
 * The buyer's review screen for a payment request: it shows the payee's name and a pay button
 * labelled with the amount, which stays disabled until a funding option arrives. onStart registers
 * on the default EventBus and, while no option is held, asks P2pFundingService for the options;
 * results are received as EventBus events on the main thread. The first option's id goes into
 * Session and enables the button. An empty answer sends the buyer to the no-funding-source screen
 * and an error sends them to the error screen, each closing this one. The fetch's Disposable is
 * kept so onDestroy can cancel it.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.nudge.FundingOptionsResult;
import com.ebay.app.nudge.PaymentRequestError;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pfunding.P2pFundingService;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The buyer reviews a payment request and pays it by PayPal, with the first way to pay their
 * PayPal account offers.
 */
public class P2pPaymentReviewRequestActivity extends P2pMessageActivity {

    /**
     * The way to pay the buyer chose: the reference of a funding option.
     */
    static class Session {
        /**
         * Null until onEvent(FundingOptionsResult) sets it; onStart uses null to decide whether to
         * fetch.
         */
        private String token;

        String getToken() {
            return token;
        }
    }

    final CompositeDisposable disposables = new CompositeDisposable();
    final Session session = new Session();
    boolean submitting;

    public static void start(Context context, P2pPaymentRecord paymentRequest) {
        Intent intent = new Intent(context, P2pPaymentReviewRequestActivity.class);
        intent.putExtra("paymentId", paymentRequest.getPaymentId());
        // Amount and currency are joined into the text that later labels the pay button.
        intent.putExtra("amount", paymentRequest.getAmount() + " " + paymentRequest.getCurrency());
        intent.putExtra("payeeName", paymentRequest.getPayeeName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.P2pReviewTitle);
        messageView.setText(getIntent().getStringExtra("payeeName"));
        primaryButton.setText(getString(R.string.P2pPayButton, getIntent().getStringExtra("amount")));
        // Disabled so the button cannot be tapped before a funding option is held.
        primaryButton.setEnabled(false);
        primaryButton.setOnClickListener(new P2pReviewRequestClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus register throws when this subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fetches only while no option is held, so coming back to the screen after an option has
        // arrived does not fetch again.
        if (session.getToken() == null) {
            showProgressBar();
            disposables.add(P2pFundingService.create(getPaymentId(), AppInstance.getInstance(), AppSettingsImpl.getInstance())
                    .fetchFundingOptions(this));
        }
    }

    @Override
    protected void onStop() {
        // Unregistered in onStop, so an event posted while the screen is stopped is not delivered
        // to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // clear disposes the fetch if it is still running, so no result arrives for a destroyed
        // screen.
        disposables.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FundingOptionsResult result) {
        hideProgressBar();
        // A null or empty list means the buyer has nothing to pay with.
        if (result.getFundingOptions() == null || result.getFundingOptions().isEmpty()) {
            P2pNoActiveFundingSourceActivity.start(this);
            finish();
            return;
        }
        // Only the first option is used; any others are ignored.
        P2pFundingOption option = result.getFundingOptions().get(0);
        session.token = option.getId();
        primaryButton.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentRequestError error) {
        hideProgressBar();
        // An error without a message is recorded with an empty text.
        showFailure(getPaymentId(), error.getError() != null ? error.getError().getMessage() : "");
        // The error screen receives the same error, which may be null; in that case it shows its
        // fallback message.
        P2pErrorActivity.show(this, error.getError());
        finish();
    }

    String getPaymentId() {
        return getIntent().getStringExtra("paymentId");
    }

    boolean shouldShowConfirmation() {
        return true;
    }

    void trackSubmit() {
        new AnalyticsBuilder().withCategory("P2PPaymentReview").setAction("P2PPaymentSubmit");
    }

    void trackRequest(String paymentId) {
        new AnalyticsBuilder().withCategory("P2PPaymentReview").setLabel("paymentId=" + paymentId).setAction("P2PPaymentAttempt");
    }

    void trackSuccess(String paymentId) {
        new AnalyticsBuilder().withCategory("P2PPaymentReview").setLabel("paymentId=" + paymentId).setAction("P2PPaymentSuccess");
    }

    void showFailure(String paymentId, String error) {
        new AnalyticsBuilder().withCategory("P2PPaymentReview").setLabel("paymentId=" + paymentId + ";err=" + error).setAction("P2PPaymentFail");
    }
}
