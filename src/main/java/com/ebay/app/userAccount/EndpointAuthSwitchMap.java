/*
 * Holds a table mapping Endpoint.UserAuthenticationMethod ordinals to case numbers, 1 for USER_ID
 * and 2 for EMAIL, filled when the class loads; any other constant stays 0.
 */
package com.ebay.app.userAccount;

import com.ebay.core.networking.api.Endpoint;

/**
 * Ordinal lookup table used when switching over {@link Endpoint.UserAuthenticationMethod} values.
 */
class EndpointAuthSwitchMap {
    static final int[] $SwitchMap$com$ebay$core$networking$api$Endpoint$UserAuthenticationMethod = new int[Endpoint.UserAuthenticationMethod.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for a constant the enum lacks
        // skips only that entry and lets the rest load.
        try {
            $SwitchMap$com$ebay$core$networking$api$Endpoint$UserAuthenticationMethod[Endpoint.UserAuthenticationMethod.USER_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ebay$core$networking$api$Endpoint$UserAuthenticationMethod[Endpoint.UserAuthenticationMethod.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
