/*
 * Ad price view whose presenter is a PaymentAdBanner bound to this view; its three constructors
 * only pass through to AdPriceView.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.p2pPayments.views.payment.PaymentAdBanner;

public class P2pInvoiceAdPriceView extends AdPriceView {
    public P2pInvoiceAdPriceView(Context context) {
        super(context);
    }

    @Override
    public AdPricePresenter getPresenter() {
        // Each call builds a new PaymentAdBanner, and no instance is cached here.
        return new PaymentAdBanner(this);
    }

    public P2pInvoiceAdPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2pInvoiceAdPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
