/*
 * Moves the tutorial pager back one page when clicked.
 */
package com.ebay.app.tutorial;

import android.view.View;

class PreviousPageListener implements View.OnClickListener {

    final TutorialView view;

    PreviousPageListener(TutorialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.previousPage();
    }
}
