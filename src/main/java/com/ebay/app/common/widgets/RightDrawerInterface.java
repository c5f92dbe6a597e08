package com.ebay.app.common.widgets;

/**
 * An activity with a right-hand (refine) drawer.
 */
public interface RightDrawerInterface {

    /**
     * How the right drawer was opened, for analytics.
     */
    enum RightDrawerOpenMethod {
        UNKNOWN,
        TOOLBAR_REFINE_BUTTON
    }

    void closeRightDrawer();
}
