/*
 * Saves an OAuth response typed in the debug dialog. The constructor copies the field's text, and
 * run parses it with Gson into an OauthAuthentication, stores it through StateUtils and reports
 * the outcome in a toast.
 */
package com.ebay.app.common.debug;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.google.gson.GsonBuilder;

/**
 * Off the main thread, stores the OAuth response typed in the debug dialog as the current one.
 */
class SaveAuthResponseTask implements Runnable {

    final DebugDialog owner;
    private final String json;

    SaveAuthResponseTask(DebugDialog owner) {
        this.owner = owner;
        // Copied now, so edits made after the task is created don't change what is saved.
        this.json = owner.oauthResponseField.getText().toString();
    }

    @Override
    public void run() {
        String message;
        try {
            OauthAuthentication oauth = new GsonBuilder().create().fromJson(json, OauthAuthentication.class);
            new StateUtils().setOauthAuthentication(oauth);
            message = "Saved oauth response!";
        } catch (Exception e) {
            message = "Exception saving oauth response!";
        }
        final String text = message;
        // Toasts must be shown on the main thread, so the message is posted to its looper.
        new Handler(Looper.getMainLooper()).post(() -> ViewUtils.showToast(text, Toast.LENGTH_SHORT));
    }
}
