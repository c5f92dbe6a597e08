package com.ebay.app.api;

import com.ebay.app.common.networking.api.auth.RawPapiError;

import java.io.InputStream;

import retrofit2.Call;

/**
 * Same as {@link CapiCallAdapter} for calls of the raw PAPI model, whose error bodies are JSON.
 */
public class PapiCallAdapter<T, RawT> extends CapiCallAdapter<T, RawT> {

    public PapiCallAdapter(final Call<RawT> rawCall, final ModelMapper<T, RawT> modelMapper) {
        super(rawCall, modelMapper);
    }

    @Override
    protected String parseErrorMessage(final InputStream errorBody) {
        return RawPapiError.createFromResponse(errorBody).getMessage();
    }
}
