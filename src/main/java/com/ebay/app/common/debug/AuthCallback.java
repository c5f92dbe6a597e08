package com.ebay.app.common.debug;

import android.widget.Toast;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.common.utils.ViewUtils;

/**
 * Tells the tester how the location tree reload that the debug dialog started ended.
 */
class AuthCallback implements ApiCallback<Void> {

    final DebugDialog owner;

    AuthCallback(DebugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void response) {
        ViewUtils.showToast("Location Repository reloaded", Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(ApiError apiError) {
        ViewUtils.showToast("Location Repository reload failed", Toast.LENGTH_SHORT);
    }
}
