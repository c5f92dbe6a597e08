/*
 * Holds one landing screen widget, passed to the constructor and returned by a getter, and adds no
 * other behavior.
 */
package com.ebay.app.events;

import com.ebay.app.home.models.LandingScreenWidget;

public class LandingScreenWidgetWrapper1 {
    private LandingScreenWidget widget;

    public LandingScreenWidgetWrapper1(LandingScreenWidget widget) {
        this.widget = widget;
    }

    public LandingScreenWidget getWidget() {
        return widget;
    }

}
