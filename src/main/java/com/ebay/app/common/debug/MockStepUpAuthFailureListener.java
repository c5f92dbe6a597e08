/*
 * Debug button that records a mocked step-up authentication failure by storing false under
 * mockStepUpAuth in the default shared preferences, then confirms with a toast; apply saves the
 * value asynchronously.
 */
package com.ebay.app.common.debug;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.ebay.app.common.utils.ViewUtils;

class MockStepUpAuthFailureListener implements View.OnClickListener {

    final DebugDialog owner;

    MockStepUpAuthFailureListener(DebugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(owner.getActivity())
                .edit();
        editor.putBoolean("mockStepUpAuth", false);
        editor.apply();
        ViewUtils.showToast("Mock Step Up Auth Failure", Toast.LENGTH_SHORT);
    }
}
