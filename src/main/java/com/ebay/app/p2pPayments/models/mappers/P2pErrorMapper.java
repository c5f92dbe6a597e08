/*
 * Converts a raw P2P error into a P2pError by copying its message, code and provider through
 * P2pError's builder. A null raw error is first replaced by one made from the generic server error
 * message, so a null input still yields a P2pError.
 */
package com.ebay.app.p2pPayments.models.mappers;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.raw.RawP2pError;

public class P2pErrorMapper implements ModelMapper<P2pError, RawP2pError> {

    @Override
    public P2pError mapFromRaw(RawP2pError from) {
        if (from == null) {
            // fall back to an error built from the generic server message
            from = RawP2pError.fromMessage(HttpErrors.getServerErrorMessage());
        }
        P2pError.P2pErrorBuilder payment = P2pError.builder();
        payment.setMessage(from.getMessage());
        payment.setCode(from.getCode());
        payment.setProvider(from.getProvider());
        return payment.build();
    }
}
