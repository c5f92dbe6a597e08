/*
 * Holds a failed request's API error code, its HTTP status and the domain error; the raw error is
 * mapped through P2pErrorMapper in the constructor. networkFailure gives connection failures the
 * same shape as HTTP errors, using status 503 and the generic server message.
 */
package com.ebay.app.p2pPayments.networking.error;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.mappers.P2pErrorMapper;
import com.ebay.app.p2pPayments.models.raw.RawP2pError;

public class ErrorResult {
    private ApiErrorCode errorCode;
    private int httpCode;
    private P2pError error;

    public ErrorResult(ApiErrorCode errorCode, int httpCode, RawP2pError error) {
        this.errorCode = errorCode;
        this.httpCode = httpCode;
        this.error = new P2pErrorMapper().mapFromRaw(error);
    }

    public static ErrorResult networkFailure() {
        return new ErrorResult(ApiErrorCode.NETWORK_FAILURE_ERROR, 503, RawP2pError.fromMessage(HttpErrors.getServerErrorMessage()));
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

    public P2pError getError() {
        return error;
    }
}
