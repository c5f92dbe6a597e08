/*
 * Stateless singleton: the private constructor makes INSTANCE the only copy, and each click passes
 * the view to DebugDialog.triggerCrash.
 */
package com.ebay.app.common.debug;

import android.view.View;

/**
 * Simple OnClickListener that triggers a crash.
 */
public final class CrashOnClickListener implements View.OnClickListener {

    public static final CrashOnClickListener INSTANCE = new CrashOnClickListener();

    private CrashOnClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DebugDialog.triggerCrash(view);
    }
}
