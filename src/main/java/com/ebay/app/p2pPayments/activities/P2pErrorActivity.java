/*
 * An error screen built on the shared message layout, with a fixed title, the error's message or a
 * fallback string, a retry button and a cancel button. The error arrives as a parcelable extra
 * written by show, and start is only another name for show. The inner Presenter holds what the
 * buttons do and LinkHandler opens links; both are kept in package-visible fields.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.nudge.PaymentRetryEvent;
import com.ebay.app.p2pPayments.models.P2pError;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the user a payment step failed, with the message the payment service gave; the user
 * tries again or leaves.
 */
public class P2pErrorActivity extends P2pMessageActivity {

    /**
     * What the buttons of the error screen do.
     */
    class Presenter {
        void dismiss() {
            finish();
        }

        void retry() {
            // The retry is posted on the default EventBus before the screen closes; only
            // subscribers registered at that moment receive it.
            EventBus.getDefault().post(new PaymentRetryEvent());
            finish();
        }
    }

    /**
     * Opens the links of the error message.
     */
    class LinkHandler {
        void openLink(String link) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    final Presenter presenter = new Presenter();
    final LinkHandler linkHandler = new LinkHandler();

    public static void start(Context context, P2pError error) {
        show(context, error);
    }

    public static void show(Context context, P2pError error) {
        Intent intent = new Intent(context, P2pErrorActivity.class);
        // This key must match the one onCreate reads back.
        intent.putExtra("p2p_error", error);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P2pError error = getIntent().getParcelableExtra("p2p_error");
        titleView.setText(R.string.P2pErrorTitle);
        // Falls back to a generic failure string when the extra is missing or carries no message.
        messageView.setText(error != null && error.getMessage() != null ? error.getMessage() : getString(R.string.P2pFailureSecondaryPlatformMessage));
        primaryButton.setText(R.string.P2pRetry);
        primaryButton.setOnClickListener(new P2pErrorRetryListener(this));
        showSecondaryButton(android.R.string.cancel, new P2pErrorDismissListener(this));
    }
}
