/*
 * Handles the tutorial's main button by posting a CurrentPageEvent for the page after the current
 * one. The page change is left to whatever subscribes to that event.
 */
package com.ebay.app.tutorial;

import android.view.View;

import com.ebay.app.tutorial.event.CurrentPageEvent;

import org.greenrobot.eventbus.EventBus;

class ButtonClickListener implements View.OnClickListener {
    final TutorialView view;

    ButtonClickListener(TutorialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // currentPage is zero-based, so a click on page 0 posts an event carrying 1.
        EventBus.getDefault()
                .post(new CurrentPageEvent(view.currentPage + 1));
    }
}
