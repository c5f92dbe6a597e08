package com.ebay.app.common.utils;

/**
 * A screen that can hide the soft keyboard.
 */
public interface KeyboardController {
    void hideKeyboard();
}
