/*
 * Receives keyboard events and supplies the decor view whose visible frame is measured.
 */
package com.ebay.app.common.utils;

import android.view.View;

public interface KeyboardVisibilityCallback {

    void onKeyboardShown();
    void onKeyboardHidden();
    View getDecorView();
}
