/*
 * Spinner listener in the debug dialog: choosing any entry but the first opens the deprecated A/B
 * test override dialog for that entry's name, attached to the owner's activity.
 */
package com.ebay.app.common.debug;

import android.view.View;
import android.widget.AdapterView;

import app.logging.AppLog;

import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTestOverrideDialog;

import java.util.List;

class DeprecatedFirebaseAbTestSelectListener implements AdapterView.OnItemSelectedListener {

    final DebugDialog owner;
    final List options;

    DeprecatedFirebaseAbTestSelectListener(DebugDialog owner, List options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //post a config dialog to the user
        AppLog.debug("DebugDialog", "onItemSelected: " + position + ", " + id);
        // Position 0 is skipped, so the first entry works as a placeholder and the initial
        // selection a spinner reports on setup opens nothing.
        if (position > 0) {
            DeprecatedFirebaseAbTestOverrideDialog.Companion.newInstance((String) options.get(position))
                    .show(owner.getActivity(), owner.getActivity().getSupportFragmentManager(), "FirebaseDialog");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
