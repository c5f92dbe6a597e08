/*
 * Moves the tutorial pager forward one page when clicked.
 */
package com.ebay.app.tutorial;

import android.view.View;

class NextPageListener implements View.OnClickListener {
    final TutorialView view;

    NextPageListener(TutorialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.nextPage();
    }
}
