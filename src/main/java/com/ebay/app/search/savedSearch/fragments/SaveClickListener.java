/*
 * Handles the save button. It counts the start and asks for the current search to be saved. It
 * then reports acceptance, drops the sticky show event and slides the header out.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.view.View;

import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.feature.savedsearch.events.SaveSearchReminderAcceptedEvent;
import com.ebay.app.feature.savedsearch.events.SaveSearchRequestedEvent;
import com.ebay.app.feature.savedsearch.events.ShowSaveSearchReminderEvent;

import org.greenrobot.eventbus.EventBus;

class SaveClickListener implements View.OnClickListener {

    final SaveSearchReminderHeader header;

    SaveClickListener(SaveSearchReminderHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {

        new SaveSearchReminderTracker().incrementStartCount();

        EventBus.getDefault().post(new SaveSearchRequestedEvent());
        EventBus.getDefault().post(new SaveSearchReminderAcceptedEvent());
        // Cleared before animating, so a header that registers again in onStart does not show the
        // reminder again.
        EventBus.getDefault().removeStickyEvent(ShowSaveSearchReminderEvent.class);

        header.animateOut();
    }
}
