/*
 * Each time any activity of the application resumes, every cached saved search is queued again for
 * badge checking through the singleton.
 */
package com.ebay.app.savedSearch.cache;

import android.app.Activity;

import com.ebay.app.common.utils.ActivityLifecycleAdapter;

class LifecycleListener extends ActivityLifecycleAdapter {
    final SavedSearchNotifier manager;

    LifecycleListener(SavedSearchNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SavedSearchNotifier.INSTANCE.queueAllBadging();
    }
}
