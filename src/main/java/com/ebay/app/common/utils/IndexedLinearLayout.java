package com.ebay.app.common.utils;

import android.widget.LinearLayout;

/**
 * Pairs a {@link LinearLayout} with an index.
 */
public class IndexedLinearLayout {

    /**
     * Both fields are public and mutable.
     */
    public LinearLayout container;
    public int index;

    public IndexedLinearLayout(LinearLayout container, int index) {
        this.container = container;
        this.index = index;
    }
}
