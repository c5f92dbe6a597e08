/*
 * A FrameLayout that takes TouchEvent objects from the default EventBus while its window is
 * visible and passes their MotionEvents to an AdTouchListener. The listener asks this layout for a
 * touch target, which is the leaf found by descending through first children. It also asks for
 * offsets, which combine the left and top of the last ViewGroup walked with the translationY of an
 * ancestor whose id is vip_image_container. The target and offsets persist across events until
 * reset(), and the container, once found, is cached.
 */
package com.ebay.app.sponsoredAd.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ebay.app.common.adDetails.events.TouchEvent;
import com.drarotor.android.beta.R;

import app.logging.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SponsoredAdLayout extends FrameLayout {
    private static final String TAG = AppLog.tagFor(SponsoredAdLayout.class);
    private View touchTarget, containerView;
    /**
     * Package-private so AdTouchListener can read them; findTouchTarget writes them and reset()
     * zeroes them.
     */
    float offsetX = 0, offsetY = 0;
    /**
     * Starts false, so every touch is ignored until setAdClickable(true) is called.
     */
    boolean adClickable = false;
    private OnTouchListener touchListener = new AdTouchListener(this);

    public SponsoredAdLayout(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TouchEvent event) {
        MotionEvent motionEvent = event.getEvent();
        // Events are dropped while the view is detached; an IllegalArgumentException from the
        // listener is logged and swallowed.
        if(touchListener != null && isAttachedToWindow()) {
            try {
                touchListener.onTouch(this, motionEvent);
            } catch (IllegalArgumentException e) {
                AppLog.warn(TAG, "Error passing touch event");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check avoids a second registration when visibility becomes VISIBLE
        // again while already registered; any other visibility unregisters.
        if (visibility == VISIBLE) {
            if(!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @SuppressWarnings("unused")
    public void setAdClickable(boolean adClickable) {
        this.adClickable = adClickable;
    }

    /**
     * Climbs through parents for as long as each parent is a View, returning the first view whose
     * id is vip_image_container, or null when the chain ends without one.
     */
    private View findContainer(View adContainer) {
        if(adContainer.getId() == R.id.vip_image_container) {
            return adContainer;
        } else if (adContainer.getParent() instanceof View) {
            return findContainer((View) adContainer.getParent());
        } else {
            return null;
        }
    }

    /**
     * A found container is cached; a null result is looked up again on every call, and with no
     * container the offset is 0.
     */
    final float getContainerOffsetY() {
        if(containerView == null) {
            containerView = findContainer(this);
        }
        if(containerView != null){
            return containerView.getTranslationY();
        }
        return 0;
    }

    /**
     * Descends from currentView through child 0 at each level, overwriting the offsets with each
     * ViewGroup's left and top, so they end as those of the deepest ViewGroup. A childless
     * ViewGroup or a non-group view becomes touchTarget. If this layout has no children, the
     * previous touchTarget, possibly null, is returned unchanged.
     */
    final View findTouchTarget(View currentView) {
        if(getChildCount() > 0){
            if(currentView instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) currentView;
                offsetX = container.getLeft();
                offsetY = container.getTop();
                View containerItem = container;
                if(container.getChildCount() > 0) {
                    containerItem = container.getChildAt(0);
                    return findTouchTarget(containerItem);
                } else {
                   touchTarget = containerItem;
                }
            } else {
                touchTarget = currentView;
            }
        }
        return touchTarget;
    }

    /**
     * Clears the target and offsets but keeps the cached containerView.
     */
    public void reset() {
        touchTarget = null;
        offsetX = offsetY = 0;
    }
}
