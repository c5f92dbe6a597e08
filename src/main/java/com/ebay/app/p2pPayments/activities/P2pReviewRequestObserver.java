/*
 * Handles the result of a review submission started by P2pReviewRequestClickListener, reaching the
 * activity through that listener's field. Both outcomes hide the progress bar and clear the
 * submitting flag.
 */
package com.ebay.app.p2pPayments.activities;

import android.text.TextUtils;

import com.ebay.app.p2pPayments.networking.ResponseCallback;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.P2pState;

class P2pReviewRequestObserver extends ResponseCallback<P2pPaymentRecord> {

    final P2pReviewRequestClickListener listener;

    P2pReviewRequestObserver(P2pReviewRequestClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handleSuccess(P2pPaymentRecord response) {
        listener.activity.hideProgressBar();
        listener.activity.submitting = false;
        // The confirmation screen opens only when three things hold: the returned id matches the
        // activity's id, the state is FULFILLED, and the activity allows it. Success is tracked
        // and the activity finishes in every success case.
        if (TextUtils.equals(response.getPaymentId(), listener.activity.getPaymentId()) &&
                response.getState() == P2pState.FULFILLED) {
            if (listener.activity.shouldShowConfirmation()) {
                P2pPaymentConfirmationActivity.start(listener.activity, response);
            }
        }
        listener.activity.trackSuccess(response.getPaymentId());
        listener.activity.finish();
    }

    @Override
    protected void onError(ErrorResult error) {
        listener.activity.submitting = false;
        listener.activity.hideProgressBar();
        // A null error leaves the screen open and shows nothing. The failure text prefers the
        // error code, falls back to the wrapped error's message, and stays "" if both are null.
        if (error != null) {
            String errorString = "";
            if (error.getErrorCode() != null) {
                errorString = error.getErrorCode().toString();
            } else if (error.getError() != null) {
                errorString = error.getError().getMessage();
            }
            listener.activity.showFailure(listener.activity.getPaymentId(), errorString);
            P2pErrorActivity.show(listener.activity, error.getError());
        }
    }
}
