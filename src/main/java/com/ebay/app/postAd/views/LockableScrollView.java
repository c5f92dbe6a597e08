/*
 * A ScrollView that setLocked can lock so that it ignores scroll gestures while its children still
 * receive touches.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean scrollEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while locked leaves touches with the child views instead of turning
        // them into a scroll.
        if (!scrollEnabled)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is refused while locked; returning false there means the view gets no
        // later events of that gesture, while a gesture that began unlocked keeps being handled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!scrollEnabled)
                return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.scrollEnabled = !locked;
    }
}
