/*
 * Builds an ActionDialog in one call by passing a tag, title, message, positive button label,
 * positive listener class and a callback Bundle through its builder.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;

/**
 * Creates dialogs to make use of
 *
 */
public class DialogFactory {

    public ActionDialog buildDialog(String tag, String title, String message, 
            String positiveButtonLabel, Class<? extends BaseDialogFragment.ClickListener> positiveListener, Bundle callbackObject) {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(tag);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonLabel);
        builder.setPositiveListener(positiveListener);
        builder.setCallbackObject(callbackObject);
        return builder.build();
    }
}
