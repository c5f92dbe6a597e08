/*
 * Builds an ErrorResult from a failed HTTP response. It parses the error body when one exists and
 * otherwise falls back to the generic server message, then keeps both the mapped API error code
 * and the raw status code.
 */
package com.ebay.app.p2pPayments.networking;

import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.app.p2pPayments.models.raw.RawP2pError;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResponseErrorMapper {

    public static ErrorResult fromResponse(Response response) {
        ResponseBody errorBody = response.errorBody();
        RawP2pError rawP2pError = errorBody != null ? RawP2pError.fromStream(errorBody.byteStream()) : RawP2pError.fromMessage(HttpErrors.getServerErrorMessage());
        return new ErrorResult(HttpErrors.toApiErrorCode(response.code()), response.code(), rawP2pError);
    }
}
