package com.ebay.app.common.networking.api;

/**
 * The kinds of result a request can have; HttpErrors maps HTTP status codes onto them.
 */
public enum ApiErrorCode {
    NO_ERROR,
    NO_ERROR_CACHE_VALID,
    BIZ_ERROR,
    NETWORK_FAILURE_ERROR,
    SECURITY_ERROR,
    SERVER_SIDE_ERROR,
    SESSION_TIMEOUT_ERROR,
    PROGRAMMING_ERROR,
    TRANSITORY_ERROR,
    NO_MATCHING_EMAIL_ERROR
}
