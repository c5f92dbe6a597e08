package com.ebay.app.n.events;

/**
 * Event dispatched to close the drawer
 */
public class DrawerCloseEvent {
    /**
     * RefineFragment handles this on the main thread by closing the drawer.
     */
    public DrawerCloseEvent() {}
}
