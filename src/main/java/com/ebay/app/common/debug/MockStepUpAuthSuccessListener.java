/*
 * Debug button that records a mocked step-up authentication success by storing true under
 * mockStepUpAuth in the default shared preferences, then confirms with a toast; apply saves the
 * value asynchronously.
 */
package com.ebay.app.common.debug;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.ebay.app.common.utils.ViewUtils;

class MockStepUpAuthSuccessListener implements View.OnClickListener {

    final DebugDialog owner;

    MockStepUpAuthSuccessListener(DebugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(owner.getActivity())
                .edit();
        editor.putBoolean("mockStepUpAuth", true);
        editor.apply();
        ViewUtils.showToast("Mock Step Up Auth Success", Toast.LENGTH_SHORT);
    }
}
