/*
 * Throws if called on the main looper's thread, but only in a debug build whose isDebugEnabled
 * flag is false.
 */
package com.ebay.app.common.utils;

import android.os.Looper;

public class DbThreadGuard {

    public static void checkNotOnMainThread() {
        if ( AppSettingsImpl.getInstance().isDebugBuild() && !AppSettingsImpl.getInstance().isDebugEnabled() && (Looper.myLooper() == Looper.getMainLooper())) {
            throw new RuntimeException("Do not access DB on main thread!");
        }
    }
}
