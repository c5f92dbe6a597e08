/*
 * Carries one ApiError, fixed at construction and read back through getResult.
 */
package com.ebay.app.userAccount.registration.flow;

import com.ebay.app.common.networking.api.auth.ApiError;

public class ApiResultWrapper {
    private final ApiError result;

    public ApiResultWrapper(final ApiError result) {
        this.result = result;
    }

    public ApiError getResult() {
        return result;
    }
}
