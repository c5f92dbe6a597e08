/*
 * A message screen confirming that a payment went through, with a single Done button that closes
 * it.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.drarotor.android.beta.R;

/**
 * Tells the buyer the payment went through.
 */
public class P2pPaymentConfirmationActivity extends P2pMessageActivity {

    public static void start(Context context, P2pPaymentRecord paymentRecord) {
        Intent intent = new Intent(context, P2pPaymentConfirmationActivity.class);
        // Amount and currency are joined here into one display string with a space between them,
        // for example an amount printing as 20 and currency EUR give "20 EUR", so the screen needs
        // no payment record.
        intent.putExtra("amount", paymentRecord.getAmount() + " " + paymentRecord.getCurrency());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.P2pPaymentSentTitle);
        // Reads back the string built by start and uses it as the message's format argument.
        messageView.setText(getString(R.string.P2pPaymentSentMessage, getIntent().getStringExtra("amount")));
        primaryButton.setText(R.string.P2pDone);
        primaryButton.setOnClickListener(v -> finish());
    }
}
