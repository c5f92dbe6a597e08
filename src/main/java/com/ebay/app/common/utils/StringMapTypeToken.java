/*
 * Gson type token for a Map from String to String, with a stored StateUtils.
 */
package com.ebay.app.common.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final StateUtils stateUtils;

    StringMapTypeToken(StateUtils s) {
        super();
        stateUtils = s;
    }
}
