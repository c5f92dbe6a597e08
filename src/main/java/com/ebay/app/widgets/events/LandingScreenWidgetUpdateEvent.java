package com.ebay.app.widgets.events;

import com.ebay.app.home.models.LandingScreenWidget;

/**
 * Asks the landing screens to show the new state of a widget.
 */
public class LandingScreenWidgetUpdateEvent {
    private final LandingScreenWidget widget;

    public LandingScreenWidgetUpdateEvent(LandingScreenWidget widget) {
        this.widget = widget;
    }

    public LandingScreenWidget getWidget() {
        return widget;
    }
}
