/*
 * Turns an unsuccessful Retrofit response into a RegistrationResult whose error code is derived
 * from the HTTP status. The error body is read once as a string and tried with two parsers in
 * turn, and the first that yields a UserRegistration wins. That registration carries the status
 * code, the message and, where it can be inferred, the field at fault.
 */
package com.ebay.app.userAccount.registration.response;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.networking.api.auth.XmlErrorResponse;
import com.ebay.app.userAccount.models.UserRegistration;
import com.ebay.app.userAccount.models.raw.RawPapiRegistrationError;
import com.ebay.app.userAccount.registration.response.result.RegistrationResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.logging.AppLog;
import app.logging.StringUtils;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Response;

public class RegistrationErrorParser {

    private static final String logTag = AppLog.tagFor(RegistrationErrorParser.class);

    public static RegistrationResult fromResponse(Response response) {

        int httpResponseCode = response.code();
        ApiErrorCode errorCode = HttpErrors.toApiErrorCode(httpResponseCode);
        UserRegistration registrationWithErrors = null;

        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            String errorResponseString = null;
            try {
                // A ResponseBody can be read only once, so the string is kept and reused for both
                // parse attempts. On IOException it stays null.
                errorResponseString = errorBody.string();
            } catch (IOException e) {
                AppLog.warn(logTag, "Error extracting proper error message ", e);
            }

            // Reads the string with the Simple XML Persister into XmlErrorResponse. Any exception
            // returns null, and then the next parser is tried.
            UserRegistration jsonError = parseJsonError(errorResponseString, httpResponseCode);
            if (jsonError != null) {
                return new RegistrationResult(errorCode, jsonError);
            }

            UserRegistration xmlError = null;
            // Skipped when reading the body failed, which leads to the null-registration result
            // below.
            if (errorResponseString != null) {
                InputStream inputStream = new ByteArrayInputStream(errorResponseString.getBytes());
                xmlError = parseXmlError(inputStream, httpResponseCode);
            }

            if (xmlError != null) {
                return new RegistrationResult(errorCode, xmlError);
            }
        }

        // Reached when there is no error body or when neither parser produced a UserRegistration.
        // The registration here is null.
        return new RegistrationResult(errorCode, registrationWithErrors);
    }

    private static UserRegistration parseJsonError(final String errorResponseString, final int httpResponseCode) {
        try {
            Persister serializer = new Persister();
            XmlErrorResponse response = serializer.read(XmlErrorResponse.class, errorResponseString);
            String errorMessage = response.getFirstErrorMessage();
            return UserRegistration.getBuilder("", "")
                    .setErrorCode(httpResponseCode)
                    .setErrorMessage(errorMessage != null ? errorMessage : "")
                    .setErrorField(extractField(response))
                    .build();
        } catch (Exception ex) {
            return null;
        }
    }

    private static UserRegistration.RegistrationField extractField(final XmlErrorResponse xmlErrorResponse) {
        String errorMessage = xmlErrorResponse.getFirstFieldXpath();
        if (errorMessage != null) {
            // Checked in order, so a path containing both "password" and "email" maps to PASSWORD.
            // A null path, or one containing neither word, gives null.
            if (errorMessage.contains("password")) {
                return UserRegistration.RegistrationField.PASSWORD;
            } else if (errorMessage.contains("email")) {
                return UserRegistration.RegistrationField.EMAIL;
            }
        }
        return null;
    }

    private static UserRegistration parseXmlError(final InputStream inputStream, int httpResponseCode) {
        RawPapiRegistrationError rawPapiRegistrationError = RawPapiRegistrationError.createFromResponse(inputStream);

        String errorMessage = rawPapiRegistrationError.getMessage();

        // A blank message counts as no usable error, so null is returned and fromResponse ends
        // with a null registration.
        if (StringUtils.isBlank(errorMessage)) {
            return null;
        }

        RawPapiRegistrationError.Source fieldSource = rawPapiRegistrationError.getSource();

        return UserRegistration.getBuilder("", "")
                .setErrorCode(httpResponseCode)
                .setErrorMessage(errorMessage)
                .setErrorField(RawPapiRegistrationError.Source.getRegistrationFieldFromSource(fieldSource))
                .build();
    }
}
