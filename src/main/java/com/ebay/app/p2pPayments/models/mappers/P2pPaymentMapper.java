/*
 * Maps a raw PaymentRequest to a P2pPaymentRecord and wraps it in a Single so it can serve as a
 * function in an RxJava chain. toPayment copies all ten fields into the record's Builder, which
 * parses the origin and state strings into their types.
 */
package com.ebay.app.p2pPayments.models.mappers;

import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.models.raw.PaymentRequest;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class P2pPaymentMapper implements Function<PaymentRequest, SingleSource<P2pPaymentRecord>> {
    @Override
    public SingleSource<P2pPaymentRecord> apply(PaymentRequest from) {
        return Single.just(toPayment(from));
    }

    public P2pPaymentRecord toPayment(PaymentRequest from) {
        P2pPaymentRecord.Builder payment = new P2pPaymentRecord.Builder();
        payment.setPaymentId(from.paymentId);
        payment.setOrigin(from.origin);
        payment.setState(from.state);
        payment.setPayerName(from.payerName);
        payment.setPayeeName(from.payeeName);
        payment.setMemo(from.memo);
        payment.setNote(from.note);
        payment.setAmount(from.amount);
        // Dates are set unconditionally, so a null date in the request replaces the Builder's
        // default current time with null.
        payment.setCreatedDate(from.createdDate);
        payment.setDueDate(from.dueDate);

        return payment.build();
    }

}
