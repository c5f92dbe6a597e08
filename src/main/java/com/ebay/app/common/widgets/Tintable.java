package com.ebay.app.common.widgets;

/**
 * A view that takes one colour for its icon, text and bar.
 */
public interface Tintable {
    void setColor(int color);
}
