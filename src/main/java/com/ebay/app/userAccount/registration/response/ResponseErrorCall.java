/*
 * Specializes CapiCallAdapter so that an error response is rebuilt with Response.error from the
 * raw call's error body and underlying okhttp response, without going through the ModelMapper.
 */
package com.ebay.app.userAccount.registration.response;

import com.ebay.app.api.CapiCallAdapter;
import com.ebay.app.api.ModelMapper;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseErrorCall<T, RawT> extends CapiCallAdapter<T, RawT> {

    public ResponseErrorCall(final Call<RawT> rawCall, final ModelMapper<T, RawT> modelMapper) {
        super(rawCall, modelMapper);
    }

    @Override
    public Response<T> toErrorResponse(final Response<RawT> rawResponse) {
        return Response.error(rawResponse.errorBody(), rawResponse.raw());
    }
}
