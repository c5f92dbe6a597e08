/*
 * Delegates every click to the supplied Runnable.
 */
package com.ebay.app.myAds.views;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {

    final AdPerformanceGenericTips tips;
    final Runnable runnable;

    RunnableClickListener(AdPerformanceGenericTips tips, final Runnable runnable) {
        this.tips = tips;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // The runnable is not null-checked, so a null one throws on click.
        runnable.run();
    }
}
