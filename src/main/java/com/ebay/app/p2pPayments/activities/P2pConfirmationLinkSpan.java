/*
 * A clickable text span that passes taps back to the link confirmation activity. It draws its text
 * without an underline, in the app's accent color.
 */
package com.ebay.app.p2pPayments.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ebay.app.common.utils.AppInstance;
import com.drarotor.android.beta.R;

class P2pConfirmationLinkSpan extends ClickableSpan {
    final P2pLinkConfirmationActivity activity;

    P2pConfirmationLinkSpan(P2pLinkConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.onLinkClicked();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
        // The color is looked up through the app-wide instance each time the span is drawn, not
        // through the activity.
        textPaint.setColor(AppInstance.getInstance().getColor(R.color.accent_primary_selector));
    }
}
