/*
 * Passes a view click on to the fragment's trackDoneClicked; the listener itself changes no search
 * state.
 */
package com.ebay.app.search.refine;

import android.view.View;

class RefineDrawerApplyListener implements View.OnClickListener {
    final RefineFragment fragment;

    RefineDrawerApplyListener(RefineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.trackDoneClicked();
    }
}
