/*
 * Handles the funding-options response and turns it into either a step-up login or an event on the
 * owning service's EventBus. Failures become a PaymentRequestError event. A success either opens
 * the step-up web view through the owner or posts a FundingOptionsResult. The owner's
 * stepUpCompleted flag, set by completeStepUp, decides which success branch runs.
 */
package com.ebay.app.p2pfunding;

import android.content.Context;
import android.net.Uri;

import com.ebay.app.p2pPayments.models.P2pFundingOptionsList;
import com.ebay.app.nudge.FundingOptionsResult;
import com.ebay.app.nudge.PaymentRequestError;
import com.ebay.app.p2pPayments.networking.ResponseCallback;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;

/**
 * Implementation to handle API request for funding options
 */
class P2pFundingCallback extends ResponseCallback<P2pFundingOptionsList> {
    final Context context;
    final P2pFundingService owner;

    P2pFundingCallback(P2pFundingService paymentService, Context ctx) {
        owner = paymentService;
        context = ctx;
    }

    @Override
    protected void onError(ErrorResult errorResult) {
        owner.eventBus.post(new PaymentRequestError(
                errorResult.getErrorCode(),
                errorResult.getError())
        );
    }

    @Override
    protected void handleSuccess(P2pFundingOptionsList response) {
        // Step-up is only opened while the owner has not completed it; for example, a response
        // with isStepUpRequired true after completeStepUp was called posts the options instead.
        if (response.isStepUpRequired() && !owner.stepUpCompleted) {
            Uri uri = response.getStepUpUri();
            // The step-up Uri is turned back into a string, re-parsed through the shared
            // PayPalUrls and then passed on as a string.
            Uri clickout = owner.paypalConfig.parseUri(uri.toString());
            owner.openStepUpAuth(context, clickout.toString());
        } else {
            owner.eventBus.post(new FundingOptionsResult(response.getOptions()));
        }
    }
}
