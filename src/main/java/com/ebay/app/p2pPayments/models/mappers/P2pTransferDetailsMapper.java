/*
 * Maps an InviteRequestResponse to P2pTransferDetails through its Builder, parsing the state
 * string and copying the ids, reference and creation date, then emits the result as a Single for
 * an RxJava chain.
 */
package com.ebay.app.p2pPayments.models.mappers;

import com.ebay.app.p2pPayments.models.P2pTransferDetails;
import com.ebay.app.p2pPayments.models.raw.InviteRequestResponse;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class P2pTransferDetailsMapper implements Function<InviteRequestResponse, SingleSource<P2pTransferDetails>> {

    @Override
    public SingleSource<P2pTransferDetails> apply(InviteRequestResponse from) {

        P2pTransferDetails.Builder details = new P2pTransferDetails.Builder();
        details.setState(from.state);
        details.setFundingId(from.fundingId);
        details.setAccountId(from.accountId);
        details.setReference(from.reference);
        details.setCreatedDate(from.createdDate);

        return Single.just(details.build());
    }
}
