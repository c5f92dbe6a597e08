package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.models.UserRegistration;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Gson model of a failed PAPI registration: the message and the field (source) it concerns.
 */
public class RawPapiRegistrationError {

    public enum Source {
        @SerializedName("email")
        EMAIL,
        @SerializedName("password")
        PASSWORD,
        @SerializedName("displayName")
        DISPLAY_NAME;

        /**
         * The registration form field for a source; UNKNOWN for none.
         */
        public static UserRegistration.RegistrationField getRegistrationFieldFromSource(Source source) {
            if (source == null) {
                return UserRegistration.RegistrationField.UNKNOWN;
            }
            switch (source) {
                case EMAIL:
                    return UserRegistration.RegistrationField.EMAIL;
                case PASSWORD:
                    return UserRegistration.RegistrationField.PASSWORD;
                case DISPLAY_NAME:
                    return UserRegistration.RegistrationField.NAME;
                default:
                    return UserRegistration.RegistrationField.UNKNOWN;
            }
        }
    }

    @SerializedName("message")
    private String message;

    @SerializedName("source")
    private Source source;

    /**
     * Never null: a body that isn't such an error gives an error with no message.
     */
    public static RawPapiRegistrationError createFromResponse(InputStream inputStream) {
        RawPapiRegistrationError error = null;
        try {
            error = new Gson().fromJson(new InputStreamReader(inputStream, "UTF-8"), RawPapiRegistrationError.class);
        } catch (Exception ignored) {
            // not a JSON error body
        }
        return error != null ? error : new RawPapiRegistrationError();
    }

    public String getMessage() {
        return message;
    }

    public Source getSource() {
        return source;
    }
}
