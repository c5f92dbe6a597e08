/*
 * Clickable span whose tap opens the protection page through the presenter's openTermsPage; it
 * draws its text in the presenter's accent colour with no underline, using the presenter's
 * resources.
 */
package com.ebay.app.p2pPayments.invoice;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drarotor.android.beta.R;

class TermsLinkSpan extends ClickableSpan {

    final P2pInvoicePresenter owner;

    TermsLinkSpan(P2pInvoicePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        owner.openTermsPage(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(owner.resources.getColor(R.color.accent_primary_selector));
    }
}
