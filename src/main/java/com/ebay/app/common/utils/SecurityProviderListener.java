package com.ebay.app.common.utils;

import android.content.Intent;

import app.logging.AppLog;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Receives the result of the asynchronous install started by CoreApplication; success is only logged
 * and a failure changes nothing.
 */
class SecurityProviderListener implements ProviderInstaller.ProviderInstallListener {

    final CoreApplication appInstance;

    SecurityProviderListener(CoreApplication appInstance) {
        this.appInstance = appInstance;
    }

    @Override
    public void onProviderInstalled() {
        AppLog.debug(CoreApplication.logTag, "Security provider updated");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // Installation failures are ignored.
    }
}
