/*
 * Applies one widget state change to the shared repository on the main looper. It compares the
 * state carried by the event with the state the widget reports when the task runs. If a loading or
 * shown widget now skips or fails, the task clears the shown widgets. It adds a CTA for a skipped
 * or failed category card and always finishes with refreshDisplayed.
 */
package com.ebay.app.home.repositories;

import com.ebay.app.events.LandingScreenWidgetWithState;
import com.ebay.app.home.models.CategoryCard;
import com.ebay.app.home.models.LandingScreenWidget;

class WidgetStateTask implements Runnable {
    final LandingScreenRepository repository;
    final LandingScreenWidgetWithState event;

    WidgetStateTask(LandingScreenRepository r, LandingScreenWidgetWithState event) {
        this.repository = r;
        this.event = event;
    }

    @Override
    public void run() {
        LandingScreenWidget.State newState = event.getState();
        LandingScreenWidget.State oldState = event.getWidget().getState();
        // Clearing displayed and ready makes the following refreshDisplayed restart from the first
        // widget and report each ready widget again.
        if ((newState == LandingScreenWidget.State.SKIP || newState == LandingScreenWidget.State.ERROR) && (
                oldState == LandingScreenWidget.State.LOADING || oldState == LandingScreenWidget.State.READY_TO_DISPLAY)) {
            repository.displayed.clear();
            repository.ready = false;

            repository.onWidgetChanged(event.getWidget());
        }
        // A skipped or failed category card triggers adding a CTA widget.
        if ((newState == LandingScreenWidget.State.SKIP || newState == LandingScreenWidget.State.ERROR) && event.getWidget()
                .getClass()
                .equals(CategoryCard.class)) {
            repository.addCta();
        }
        // Runs after addCta, so an inserted CTA is already in the list for this pass.
        repository.refreshDisplayed();
    }
}
