/*
 * Pairs an ApiErrorCode with an optional UserRegistration that holds error details. networkFailure
 * builds the NETWORK_FAILURE_ERROR case with no registration, so getRegistration may return null.
 */
package com.ebay.app.userAccount.registration.response.result;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.userAccount.models.UserRegistration;

public class RegistrationResult {

    private ApiErrorCode errorCode;
    private UserRegistration registration;

    public RegistrationResult(final ApiErrorCode errorCode, final UserRegistration registration) {
        this.errorCode = errorCode;
        this.registration = registration;
    }

    public static RegistrationResult networkFailure() {
        return new RegistrationResult(ApiErrorCode.NETWORK_FAILURE_ERROR, null);
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

    public UserRegistration getRegistration() {
        return registration;
    }

}
