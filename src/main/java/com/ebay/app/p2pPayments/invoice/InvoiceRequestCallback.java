/*
 * Receives the result of the payment request started by P2pInvoicePresenter.requestInvoice and
 * passes it to the presenter's view. Success and error both re-enable the request button that
 * requestInvoice disabled, then report either the created record or the error.
 */
package com.ebay.app.p2pPayments.invoice;

import com.ebay.app.p2pPayments.networking.ResponseCallback;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;

class InvoiceRequestCallback extends ResponseCallback<P2pPaymentRecord> {

    final P2pInvoicePresenter presenter;

    InvoiceRequestCallback(P2pInvoicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void handleSuccess(P2pPaymentRecord innerResponse) {
        presenter.view.setRequestButtonEnabled(true);
        presenter.view.onPaymentRequestCreated(innerResponse);
    }

    @Override
    protected void onError(ErrorResult error) {
        presenter.view.setRequestButtonEnabled(true);
        presenter.view.onPaymentError(error);
    }
}
