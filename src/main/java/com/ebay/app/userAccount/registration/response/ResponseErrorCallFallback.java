/*
 * Specializes PapiCallAdapter the same way: an error response keeps the raw error body and okhttp
 * response, rebuilt with Response.error and not mapped through the ModelMapper.
 */
package com.ebay.app.userAccount.registration.response;

import com.ebay.app.api.PapiCallAdapter;
import com.ebay.app.api.ModelMapper;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseErrorCallFallback<T, RawT> extends PapiCallAdapter<T, RawT> {

    public ResponseErrorCallFallback(final Call<RawT> rawCall, final ModelMapper<T, RawT> modelMapper) {
        super(rawCall, modelMapper);
    }

    @Override
    public Response<T> toErrorResponse(final Response<RawT> rawResponse) {
        return Response.error(rawResponse.errorBody(), rawResponse.raw());
    }
}
