/*
 * Spinner listener that opens the Firebase config override dialog for the chosen entry's name,
 * shown on the owner's activity.
 */
package com.ebay.app.common.debug;

import android.view.View;
import android.widget.AdapterView;

import com.ebay.app.abTesting.firebase.FirebaseConfigOverrideDialog;

import java.util.List;

class FirebaseConfigOverrideSelectListener implements AdapterView.OnItemSelectedListener {

    final DebugDialog owner;
    final List options;

    FirebaseConfigOverrideSelectListener(DebugDialog owner, List options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        //post a config dialog to the user
        if (position > 0) {
            // Reached only for entries after the first, so the selection a spinner reports on
            // entry 0 when first laid out opens nothing; the entry is cast to String.
            FirebaseConfigOverrideDialog.Companion.newInstance((String) options.get(position))
                    .show(owner.getActivity(), owner.getActivity().getSupportFragmentManager(), "FirebaseDialog");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
