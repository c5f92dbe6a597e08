package com.ebay.app.common.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A gradient strip shown beside the debug overlay. Every touch on it is posted on the EventBus as a
 * {@link TouchEventMessage} so that the overlay's scroll view can follow it.
 */
public class DebugScrollerGradientView extends View {
    public DebugScrollerGradientView(Context context) {
        this(context, null);
    }

    public DebugScrollerGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugScrollerGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.debug_scroller_gradient);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Posted from the UI thread, so MAIN-mode subscribers run before this returns, while the
        // event is still valid. Returning true keeps the rest of the gesture coming to this view.
        EventBus.getDefault().post(new TouchEventMessage(event));
        return true;
    }
}
