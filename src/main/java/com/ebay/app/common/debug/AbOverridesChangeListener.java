package com.ebay.app.common.debug;

import android.content.SharedPreferences;

/**
 * Shows the A/B overrides again whenever one of them changes.
 */
class AbOverridesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final DebugDialog owner;

    AbOverridesChangeListener(DebugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (owner.isAdded()) {
            owner.refreshAbOverrides();
        }
    }
}
