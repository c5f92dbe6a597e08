/*
 * Handles the decline button. It raises the dismiss count, slides the header out and posts a
 * declined event. It then drops the sticky show event so the reminder is not shown again to a
 * newly registered header.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.view.View;

import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.feature.savedsearch.events.SaveSearchReminderDeclinedEvent;
import com.ebay.app.feature.savedsearch.events.ShowSaveSearchReminderEvent;

import org.greenrobot.eventbus.EventBus;

class NoThanksClickListener implements View.OnClickListener {

    final SaveSearchReminderHeader header;

    NoThanksClickListener(SaveSearchReminderHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {

        new SaveSearchReminderTracker().incrementDismissCount();

        header.animateOut();
        EventBus.getDefault().post(new SaveSearchReminderDeclinedEvent());
        EventBus.getDefault().removeStickyEvent(ShowSaveSearchReminderEvent.class);
    }
}
