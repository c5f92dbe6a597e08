/*
 * Reacts to the analytics overlay checkbox after it toggles. Checked asks for overlay permission
 * and shows a hint about scrolling from the left edge; unchecked stops the overlay.
 */
package com.ebay.app.common.debug;

import android.view.View;
import android.widget.Toast;

import com.ebay.app.common.utils.ViewUtils;

class OverlayToggleListener implements View.OnClickListener {

    final DebugDialog owner;

    OverlayToggleListener(DebugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.analyticsOverlayCheck.isChecked()) {
            DebugOverlay.requestOverlayPermission();
            ViewUtils.showToast("<-- You can scroll the overlay via the left edge", Toast.LENGTH_LONG);
        } else DebugOverlay.stopOverlay();
    }
}
