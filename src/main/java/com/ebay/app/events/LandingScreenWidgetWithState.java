/*
 * Pairs a landing screen widget with a state value. Both are set once in the constructor and can
 * only be read through getters afterwards.
 */
package com.ebay.app.events;

import com.ebay.app.home.models.LandingScreenWidget;

public class LandingScreenWidgetWithState {

    private LandingScreenWidget widget;
    private LandingScreenWidget.State state;

    public LandingScreenWidgetWithState(LandingScreenWidget widget, LandingScreenWidget.State state) {
        this.widget = widget;
        this.state = state;
    }

    public LandingScreenWidget.State getState() {
        return state;
    }

    public LandingScreenWidget getWidget() {
        return widget;
    }

}
