/*
 * Gson type token for an ArrayList of pairs of a string list and a string; the StateUtils is only
 * stored.
 */
package com.ebay.app.common.utils;

import androidx.core.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

class PairListTypeToken extends TypeToken<ArrayList<Pair<List<String>, String>>> {
    final StateUtils stateUtils;

    PairListTypeToken(StateUtils s) {
        super();
        stateUtils = s;
    }
}
