/*
 * Lets a separate view drive this scroll view. While attached, it subscribes to TouchEventMessage
 * on the default EventBus and replays each posted event on itself. It darkens on touch down and
 * restores the overlay colour on touch up.
 */
package com.ebay.app.common.debug;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A ScrollView that, while attached, receives {@link TouchEventMessage}s from the EventBus and replays their touch
 * events on itself, highlighting its background while touched.
 */
public class DebugScrollerTargetScrollView extends ScrollView {
    public DebugScrollerTargetScrollView(Context context) {
        this(context, null);
    }

    public DebugScrollerTargetScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugScrollerTargetScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep repeated attach and detach cycles from registering twice,
        // which EventBus rejects, or from unregistering when not registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TouchEventMessage message) {
        if (message.event != null) {
            // A copy is dispatched, so the original event, owned by the view that posted it, is
            // left untouched.
            dispatchTouchEvent(MotionEvent.obtain(message.event));

            // Moves and cancels leave the colour as it is.
            switch (message.event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundColor(Color.DKGRAY);
                    break;
                case MotionEvent.ACTION_UP:
                    setBackgroundColor(getContext().getResources().getColor(R.color.overlay_background_color));
                    break;
            }
        }
    }
}
