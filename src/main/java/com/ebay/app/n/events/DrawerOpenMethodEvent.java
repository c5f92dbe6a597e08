package com.ebay.app.n.events;

import com.ebay.app.common.widgets.RightDrawerInterface;

/**
 * Event dispatched with the method by which the drawer has been opened.
 */
public class DrawerOpenMethodEvent {

    /**
     * Stored unchecked at construction, so it may be null when a null method was passed.
     */
    private RightDrawerInterface.RightDrawerOpenMethod openMethod;

    public DrawerOpenMethodEvent(RightDrawerInterface.RightDrawerOpenMethod openMethod) {
        this.openMethod = openMethod;
    }

    public RightDrawerInterface.RightDrawerOpenMethod getOpenMethod() {
        return openMethod;
    }
}
