/*
 * A single no-argument callback, onAction, for callers to implement.
 */
package com.ebay.app.common.utils;

public interface ActionListener {
    void onAction();
}
