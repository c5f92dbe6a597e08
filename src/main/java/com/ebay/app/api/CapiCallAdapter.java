package com.ebay.app.api;

import com.ebay.app.common.networking.api.auth.RawCapiError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A {@link Call} of the app's model over a Retrofit call of the raw CAPI model: a successful body is
 * mapped with the {@link ModelMapper}; an error body is turned into its error message (CAPI errors
 * are XML), kept as a body without a media type, which HttpErrors.toApiError reads as the message
 * of the ApiError. A body without a readable message is passed on as it came.
 */
public class CapiCallAdapter<T, RawT> implements Call<T> {

    private Call<RawT> rawCall;
    private final ModelMapper<T, RawT> modelMapper;

    public CapiCallAdapter(final Call<RawT> rawCall, final ModelMapper<T, RawT> modelMapper) {
        this.rawCall = rawCall;
        this.modelMapper = modelMapper;
    }

    /**
     * The message of an error body, or null when it holds none.
     */
    protected String parseErrorMessage(final InputStream errorBody) {
        return RawCapiError.createFromResponse(errorBody).getFirstErrorMessage();
    }

    public Response<T> toResponse(final Response<RawT> rawResponse) {
        if (rawResponse.isSuccessful()) {
            return Response.success(modelMapper.mapFromRaw(rawResponse.body()), rawResponse.raw());
        }
        return toErrorResponse(rawResponse);
    }

    public Response<T> toErrorResponse(final Response<RawT> rawResponse) {
        final ResponseBody errorBody = rawResponse.errorBody();
        byte[] bytes = new byte[0];
        if (errorBody != null) {
            try {
                bytes = errorBody.bytes();
            } catch (IOException e) {
                // an unreadable body carries no message
            }
        }
        final String message = bytes.length == 0 ? null : parseErrorMessage(new ByteArrayInputStream(bytes));
        final ResponseBody body = message == null
                ? ResponseBody.create(errorBody == null ? null : errorBody.contentType(), bytes)
                : ResponseBody.create(null, message);
        return Response.error(body, rawResponse.raw());
    }

    @Override
    public Response<T> execute() throws IOException {
        return toResponse(rawCall.execute());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        rawCall.enqueue(new Callback<RawT>() {
            @Override
            public void onResponse(Call<RawT> call, Response<RawT> response) {
                final Response<T> mapped;
                try {
                    mapped = toResponse(response);
                } catch (RuntimeException e) {
                    callback.onFailure(CapiCallAdapter.this, e);
                    return;
                }
                callback.onResponse(CapiCallAdapter.this, mapped);
            }

            @Override
            public void onFailure(Call<RawT> call, Throwable t) {
                callback.onFailure(CapiCallAdapter.this, t);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return rawCall.isExecuted();
    }

    @Override
    public void cancel() {
        rawCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        return rawCall.isCanceled();
    }

    /**
     * A copy of the same class (so a subclass keeps its error handling) over a fresh raw call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public CapiCallAdapter<T, RawT> clone() {
        try {
            final CapiCallAdapter<T, RawT> copy = (CapiCallAdapter<T, RawT>) super.clone();
            copy.rawCall = rawCall.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Request request() {
        return rawCall.request();
    }

    @Override
    public Timeout timeout() {
        return rawCall.timeout();
    }
}
