/*
 * Clickable span for a link inside the error screen's text. A tap opens the stored link through
 * the activity's link handler and then finishes the activity.
 */
package com.ebay.app.p2pPayments.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class P2pErrorLinkSpan extends ClickableSpan {

    final P2pErrorActivity activity;

    final String link;

    P2pErrorLinkSpan(
            P2pErrorActivity activity,
            String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override public void onClick(View widget) {
        activity.linkHandler.openLink(link);
        activity.finish();
    }

    @Override public void updateDrawState(TextPaint textPaint) {
        // Super is not called, so only the underline is turned off and the paint keeps whatever
        // color it already has.
        textPaint.setUnderlineText(false);
    }
}
