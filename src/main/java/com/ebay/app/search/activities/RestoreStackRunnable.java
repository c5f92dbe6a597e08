/*
 * When run, it replaces whatever fragment fills the activity's content container with a new one
 * from createSuggestionsFragment, tagged with that fragment's class name.
 */
package com.ebay.app.search.activities;

import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

/**
 * Puts the recent searches back once the search field is empty.
 */
class RestoreStackRunnable implements Runnable {
    final SearchActivity activity;

    RestoreStackRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no transaction, since its screen is being torn down.
        if (activity.isFinishing()) {
            return;
        }
        BaseFragment fragment = activity.createSuggestionsFragment();
        // commitAllowingStateLoss lets the swap run after the state is saved, at the cost of the
        // change being lost if the activity is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
