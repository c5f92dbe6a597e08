package com.ebay.app.common.utils;

import android.content.Intent;

import app.logging.AppLog;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Receives the result of the asynchronous install started by AppInstance2; success is only logged
 * and a failure changes nothing.
 */
class SecurityProviderListener implements ProviderInstaller.ProviderInstallListener {

    final AppInstance2 appInstance;

    SecurityProviderListener(AppInstance2 appInstance) {
        this.appInstance = appInstance;
    }

    @Override
    public void onProviderInstalled() {
        AppLog.debug(AppInstance2.logTag, "Security provider updated");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // Installation failures are ignored.
    }
}
