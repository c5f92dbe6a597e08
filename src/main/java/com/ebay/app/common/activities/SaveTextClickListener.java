/*
 * Dialog button listener that saves the current draft ad to DebugDraftStore under the name typed
 * into the given field.
 */
package com.ebay.app.common.activities;

import android.content.DialogInterface;

import com.ebay.app.common.debug.DebugDraftStore;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.postAd.models.DraftAd;

class SaveTextClickListener implements DialogInterface.OnClickListener {
    final BaseDrawerActivity activity;
    final MaterialEditText editText;

    SaveTextClickListener(BaseDrawerActivity baseDrawerActivity, MaterialEditText label) {
        activity = baseDrawerActivity;
        editText = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The text is read at click time rather than at construction, so the latest input is used,
        // and an empty field gives an empty name.
        DebugDraftStore.saveDraft(editText.getText().toString(), DraftAd.getInstance().getDraft());
    }
}
