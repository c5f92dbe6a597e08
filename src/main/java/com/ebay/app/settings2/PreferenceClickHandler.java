/*
 * Implements a dynamic-proxy invocation handler that forwards onPreferenceTreeClick calls to a
 * wrapped listener, casting the first two arguments to a preference screen and a preference.
 */
package com.ebay.app.settings2;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class PreferenceClickHandler implements InvocationHandler {
    final PreferenceTreeClickHelper.OnPreferenceTreeClickListener listener;

    PreferenceClickHandler(PreferenceTreeClickHelper.OnPreferenceTreeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Matching is by method name alone, so any method of that name is routed here and must
        // take a screen then a preference as its first two arguments.
        if (method.getName().equals("onPreferenceTreeClick")) {
            return this.listener.onPreferenceTreeClick((PreferenceScreen) args[0], (Preference) args[1]);
        }
        // Every other method called on the proxy is ignored and gets null back.
        return null;
    }
}
