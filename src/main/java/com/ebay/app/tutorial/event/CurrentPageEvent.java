/*
 * Carries a requested tutorial page index as an EventBus event.
 */
package com.ebay.app.tutorial.event;

public class CurrentPageEvent {

    private int page;

    public CurrentPageEvent(int page) {

        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
