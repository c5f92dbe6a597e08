/*
 * When the system UI flags return to 0 while the fragment still has a base activity, shows the
 * bars again and clears the fragment's immersiveMode flag.
 */
package com.ebay.app.messageBox.fragments;

import android.view.View;

class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    final ZoomImageFragment fragment;

    ImmersiveModeListener(ZoomImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int flag) {
        if (flag == 0 && fragment.getBaseActivity() != null) {
            fragment.setImmersive(true);
            fragment.immersiveMode = false;
        }
    }
}
