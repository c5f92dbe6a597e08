/*
 * When the system bars become fully visible and the ZoomImageFragment still has an activity, calls
 * setImmersiveMode(true) and then sets the fragment's immersiveMode flag to false.
 */
package com.ebay.app.base;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ZoomImageFragment fragment;

    SystemUiVisibilityListener(ZoomImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE
                && fragment.getBaseActivity() != null) {
            fragment.setImmersiveMode(true);
            fragment.immersiveMode = false;
        }
    }
}
