/*
 * Clickable span whose tap opens the presenter's fees page through openFeesPage; it draws its text
 * in the presenter's accent colour with no underline, reading colours through the presenter's
 * resources field.
 */
package com.ebay.app.p2pPayments.invoice;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drarotor.android.beta.R;

class FeesLinkSpan extends ClickableSpan {

    final P2pInvoicePresenter owner;

    FeesLinkSpan(P2pInvoicePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        owner.openFeesPage(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(owner.resources.getColor(R.color.accent_primary_selector));
    }
}
