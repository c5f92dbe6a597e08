/*
 * Handles the PayPal linking-URL response. On success it posts a PaymentFailedEvent, then opens
 * the returned URL through the linker's CustomTabClient. On error it posts a PaymentErrorEvent
 * that wraps the ErrorResult.
 */
package com.ebay.app.p2pfunding;

import android.net.Uri;

import com.ebay.app.nudge.PaymentErrorEvent;
import com.ebay.app.nudge.PaymentFailedEvent;
import com.ebay.app.p2pPayments.networking.ResponseCallback;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;

import org.greenrobot.eventbus.EventBus;

class PayPalLinkCallback extends ResponseCallback<String> {

    final PayPalLinker linker;

    PayPalLinkCallback(PayPalLinker linker) {
        this.linker = linker;
    }

    @Override
    protected void handleSuccess(String url) {
        EventBus.getDefault().post(new PaymentFailedEvent());
        Uri parsed = linker.paypalConfig.parseUri(url);
        // The URL is parsed through the linker's PayPalUrls and then turned back into a string
        // before it is launched.
        linker.deepLinkRouter.launchUrl(parsed.toString());
    }

    @Override
    protected void onError(ErrorResult errorResult) {
        EventBus.getDefault().post(new PaymentErrorEvent(errorResult));
    }
}
