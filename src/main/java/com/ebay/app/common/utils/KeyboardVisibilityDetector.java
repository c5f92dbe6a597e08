/*
 * Holds a weak reference to a callback and attaches or detaches one layout listener on its decor
 * view's tree observer. The listener reads and updates this object's package-visible fields, so
 * the state persists between layout passes.
 */
package com.ebay.app.common.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.logging.AppLog;

import java.lang.ref.WeakReference;

public class KeyboardVisibilityDetector {

    private static final String TAG = AppLog.tagFor(KeyboardVisibilityDetector.class);

    /**
     * 0 means no layout seen yet; the listener then takes the first height as its baseline.
     */
    int lastVisibleHeight = 0;
    /**
     * Reused buffer that receives the window's visible frame on each pass.
     */
    Rect visibleFrame = new Rect();
    WeakReference<KeyboardVisibilityCallback> viewRef;
    // this class is needed so that we can remove the global keyboard layout listener later.
    private ViewTreeObserver.OnGlobalLayoutListener listener = new KeyboardLayoutListener(this);

    public KeyboardVisibilityDetector(KeyboardVisibilityCallback callback) {
        viewRef = new WeakReference<>(callback);
    }

    /**
     * Removes the same listener instance that startListening added; does nothing once the callback
     * is gone.
     */
    public void stopListening()    {
        KeyboardVisibilityCallback keyboardVisibilityCallback = viewRef.get();
        if (keyboardVisibilityCallback!=null) {
            keyboardVisibilityCallback.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
    public void startListening() {
        KeyboardVisibilityCallback keyboardVisibilityCallback = viewRef.get();
        if (keyboardVisibilityCallback!=null) {
            keyboardVisibilityCallback.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }

    }

}
