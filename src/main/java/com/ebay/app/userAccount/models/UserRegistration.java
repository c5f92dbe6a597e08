/*
 * Builds a registration result that cannot change once made: a builder is created with the id and
 * e-mail, chained setters add the error code, message and field, and build copies all five into
 * final fields.
 */
package com.ebay.app.userAccount.models;

/**
 * The result of a registration: the new user's id and e-mail, or the error the server gave and
 * the form field it concerns.
 */
public class UserRegistration {

    /**
     * The registration form field an error belongs to.
     */
    public enum RegistrationField {
        EMAIL,
        PASSWORD,
        NAME,
        UNKNOWN
    }

    private final String id;
    private final String email;
    /**
     * Zero when the builder's setErrorCode was never called.
     */
    private final int errorCode;
    private final String errorMessage;
    /**
     * Null, not UNKNOWN, when no error field was given.
     */
    private final RegistrationField errorField;

    /**
     * Private, so build is the only way to get an instance.
     */
    private UserRegistration(Builder builder) {
        id = builder.id;
        email = builder.email;
        errorCode = builder.errorCode;
        errorMessage = builder.errorMessage;
        errorField = builder.errorField;
    }

    public static Builder getBuilder(String id, String email) {
        return new Builder(id, email);
    }

    public String getId() {
        return id;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public RegistrationField getErrorField() {
        return errorField;
    }

    public static class Builder {
        private final String id;
        private final String email;
        private int errorCode;
        private String errorMessage;
        private RegistrationField errorField;

        /**
         * Package-private, so code outside this package starts with getBuilder.
         */
        Builder(String id, String email) {
            this.id = id;
            this.email = email;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setErrorField(RegistrationField errorField) {
            this.errorField = errorField;
            return this;
        }

        /**
         * Each call returns a new object from the builder's current values, so one builder can
         * produce several results.
         */
        public UserRegistration build() {
            return new UserRegistration(this);
        }
    }
}
