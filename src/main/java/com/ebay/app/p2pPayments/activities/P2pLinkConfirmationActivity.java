/*
 * A confirmation screen on the shared message layout whose whole message text is one clickable
 * span, a P2pConfirmationLinkSpan given this activity. The package-visible onLinkClicked opens the
 * account page whose address AppConfig holds. Done closes the screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import com.ebay.app.common.config.AppConfig;
import com.drarotor.android.beta.R;

/**
 * Tells the user their PayPal account is linked; the message links to the account.
 */
public class P2pLinkConfirmationActivity extends P2pMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.P2pLinkedTitle);
        SpannableString message = new SpannableString(getString(R.string.P2pLinkedMessage));
        // The span runs from 0 to the text's length, so a tap anywhere on the message counts as
        // the link.
        message.setSpan(new P2pConfirmationLinkSpan(this), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(message);
        // Without LinkMovementMethod a TextView does not pass taps on to clickable spans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        primaryButton.setText(R.string.P2pDone);
        primaryButton.setOnClickListener(v -> finish());
    }

    void onLinkClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getPayPalUrls().getAccountUrl())));
    }
}
