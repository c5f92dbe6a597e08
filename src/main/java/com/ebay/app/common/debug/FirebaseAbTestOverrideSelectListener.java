/*
 * Spinner listener that opens the A/B test override dialog for the chosen entry's name on the
 * owner's activity; each selection is logged with its position and id.
 */
package com.ebay.app.common.debug;

import android.view.View;
import android.widget.AdapterView;

import app.logging.AppLog;

import com.ebay.app.abTesting.firebase.FirebaseAbTestOverrideDialog;

import java.util.List;

class FirebaseAbTestOverrideSelectListener implements AdapterView.OnItemSelectedListener {

    final DebugDialog owner;
    final List options;

    FirebaseAbTestOverrideSelectListener(DebugDialog owner, List options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        //post a config dialog to the user
        AppLog.debug("DebugDialog", "onItemSelected: " + position + ", " + id);
        // The first entry opens nothing, so it serves as a placeholder and the spinner's initial
        // selection does nothing.
        if (position > 0) {
            FirebaseAbTestOverrideDialog.Companion.newInstance((String) options.get(position))
                    .show(owner.getActivity(), owner.getActivity().getSupportFragmentManager(), "FirebaseDialog");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
