package com.ebay.app.postAd.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hears which photo editor the user chose for a picture of the ad and lets that editor write the
 * picture (the data of the intent).
 */
public class EditImageSelectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName editor = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        Uri picture = intent.getData();
        if (editor != null && picture != null) {
            context.grantUriPermission(editor.getPackageName(), picture,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
