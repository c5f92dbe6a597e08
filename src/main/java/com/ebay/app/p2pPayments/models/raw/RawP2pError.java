package com.ebay.app.p2pPayments.models.raw;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * An error of the P2P payments API (JSON).
 */
public class RawP2pError {
    private String message;
    private String code;
    private String provider;

    public static RawP2pError fromMessage(String message) {
        RawP2pError error = new RawP2pError();
        error.message = message;
        return error;
    }

    /**
     * Reads the error body; a body that is not an error falls back to an error without a message.
     */
    public static RawP2pError fromStream(InputStream stream) {
        try {
            RawP2pError error = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), RawP2pError.class);
            return error != null ? error : new RawP2pError();
        } catch (JsonParseException e) {
            return new RawP2pError();
        }
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getProvider() {
        return provider;
    }
}
