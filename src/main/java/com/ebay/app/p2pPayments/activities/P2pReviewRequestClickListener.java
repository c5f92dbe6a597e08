/*
 * Submits a payment review when the button is tapped. It marks the activity as submitting, shows
 * progress and records analytics, then subscribes a P2pReviewRequestObserver to the repository's
 * submit call. The observer is added to the activity's composite disposable, so disposing that
 * composite also disposes the pending request.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.repositories.P2pInvoiceRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

class P2pReviewRequestClickListener implements View.OnClickListener {

    final P2pPaymentReviewRequestActivity activity;

    P2pReviewRequestClickListener(P2pPaymentReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The submitting flag drops repeat taps while a request is in flight. The observer clears
        // it on both success and error, so the button works again after either outcome.
        if (!activity.submitting) {
            activity.submitting = true;
            activity.showProgressBar();
            activity.trackSubmit();
            activity.trackRequest(activity.getPaymentId());
            CompositeDisposable disposables = activity.disposables;
            Single<P2pPaymentRecord> request = P2pInvoiceRepository.create()
                    .submitReview(
                            activity.getPaymentId(),
                            activity.session.getToken(),
                            AppInstance.getInstance(),
                            AppSettingsImpl.getInstance()
                    );
            P2pReviewRequestObserver observer = new P2pReviewRequestObserver(this);
            request.subscribe(observer);
            disposables.add(observer);
        }
    }
}
