/*
 * Handles the tutorial's exit button by recording the cancel analytics event and then finishing
 * the activity found from the context.
 */
package com.ebay.app.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ebay.app.common.utils.FormatUtils;

class ExitClickListener implements View.OnClickListener {
    final TutorialView view;
    final Context context;

    ExitClickListener(TutorialView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        view.trackCancel();
        Activity activity = FormatUtils.getActivity(context);
        // When no activity is found, only the analytics event is sent.
        if (activity != null) {
            activity.finish();
        }
    }
}
