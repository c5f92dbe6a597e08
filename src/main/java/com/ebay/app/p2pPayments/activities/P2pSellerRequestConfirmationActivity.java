/*
 * Shows the seller a confirmation that the buyer was asked to pay, with the requested amount and
 * currency. Tapping the primary button announces the payment as completed and closes the screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.nudge.PaymentCompletedEvent;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the seller the buyer was asked for the money.
 */
public class P2pSellerRequestConfirmationActivity extends P2pMessageActivity {

    /**
     * onCreate reads both extras with getStringExtra, so the amount and currency appear in the
     * message only if the record's getters return strings.
     */
    public static void start(Context context, P2pPaymentRecord paymentRecord) {
        Intent intent = new Intent(context, P2pSellerRequestConfirmationActivity.class);
        intent.putExtra("amount", paymentRecord.getAmount());
        intent.putExtra("currency", paymentRecord.getCurrency());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.P2pRequestSentTitle);
        messageView.setText(getString(R.string.P2pRequestSentMessage, getIntent().getStringExtra("amount") + " " + getIntent().getStringExtra("currency")));
        primaryButton.setText(R.string.P2pDone);
        primaryButton.setOnClickListener(v -> {
            // The event is posted sticky, so a subscriber that registers after this screen
            // finishes still receives it.
            EventBus.getDefault().postSticky(new PaymentCompletedEvent());
            finish();
        });
    }
}
