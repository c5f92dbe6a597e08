/*
 * Holds a classified error code, an HTTP status and a message; none of the three can change after
 * construction. Two errors are equal when all three fields match.
 */
package com.ebay.app.common.networking.api.auth;

import com.ebay.app.common.networking.api.ApiErrorCode;

public class ApiError {

    private ApiErrorCode errorCode;
    private int statusCode;
    private String message;


    public ApiError(ApiErrorCode errorCode, int statusCode, String message) {
        this.errorCode = errorCode;
        this.statusCode = statusCode;
        this.message = message;
    }


    public static ApiError bizError(String message)
    {
        // A status of -1 marks a business error that did not come from an HTTP status.
        return new ApiError(ApiErrorCode.BIZ_ERROR, -1, message);
    }

    public static ApiError networkFailure()
    {
        // Matches HttpErrors, which also maps status 503 to NETWORK_FAILURE_ERROR.
        return new ApiError(ApiErrorCode.NETWORK_FAILURE_ERROR,503, "");
    }

    public static ApiError serverError()
    {
        return new ApiError(ApiErrorCode.SERVER_SIDE_ERROR,406, "");
    }


    public int getStatusCode() {

        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain ApiError.
        if (o == null || ApiError.class != o.getClass()) return false;

        ApiError apiError = (ApiError) o;

        if (statusCode != apiError.statusCode) return false;
        if (errorCode != apiError.errorCode) return false;
        return message != null ? message.equals(apiError.message) : apiError.message == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal errors hash alike; a null
        // field adds 0.
        int result = errorCode != null ? errorCode.hashCode() : 0;
        result = 31 * result + statusCode;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

}
