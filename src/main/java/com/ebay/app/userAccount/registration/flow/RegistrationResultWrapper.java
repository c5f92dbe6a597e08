/*
 * Holds one RegistrationResult, set once in the constructor and returned unchanged by getResult.
 */
package com.ebay.app.userAccount.registration.flow;

import com.ebay.app.userAccount.registration.response.result.RegistrationResult;

public class RegistrationResultWrapper {
    private final RegistrationResult result;

    public RegistrationResultWrapper(final RegistrationResult result) {
        this.result = result;
    }

    public RegistrationResult getResult() {
        return result;
    }
}
