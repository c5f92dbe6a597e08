/*
 * Sends every touch to a scale detector and a gesture detector, and turns their callbacks into
 * zoomBy and panBy calls on the base class matrix. After each change of scale, notifyZoom compares
 * the current scale with the last reported state. As a result the zoom listener hears only when
 * the image crosses its fitted size, not every step of a pinch.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A zoomable image: pinch or double tap zooms, drag pans, a single tap is reported to the
 * {@link SingleTapListener}, and the {@link ZoomListener} hears when zooming starts and when the
 * image is back at its fitted size.
 */
public class ZoomImageView extends ZoomImageViewBase {

    public interface SingleTapListener {
        void onSingleTap();
    }

    public interface ZoomListener {
        void onZoomStart();

        void onZoomReset();
    }

    private SingleTapListener singleTapListener;
    private ZoomListener zoomListener;
    /**
     * The last zoom state reported. It starts false, which matches the fitted scale of 1.
     */
    private boolean zoomed;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, and zoomBy clamps the result to
                // the range 1 to MAX_ZOOM. At scale 3.5, a factor of 1.5 stops at 4.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                notifyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles. A zoomed image returns to its fitted size; otherwise the
                // scale is multiplied by MAX_ZOOM / 2, which takes it from 1 to 2 around the tap
                // point.
                if (getScale() > 1f) {
                    resetZoom();
                } else {
                    zoomBy(MAX_ZOOM / 2f, e.getX(), e.getY());
                }
                notifyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll distances are the old position minus the new one, so they are negated
                // to make the content follow the finger. At the fitted size a drag does nothing.
                if (getScale() > 1f) {
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the gesture from its first down event, so both detectors also
        // receive the moves and ups that follow.
        return true;
    }

    @Override
    public void resetZoom() {
        // setImageDrawable, onSizeChanged and setDisplayType also reset through this override, so
        // a new image or size that drops a zoom reports onZoomReset.
        super.resetZoom();
        // Skipped while the parent constructor runs, before the fields are assigned.
        if (gestureDetector != null) {
            notifyZoom();
        }
    }

    private void notifyZoom() {
        boolean nowZoomed = getScale() > 1f;
        if (nowZoomed != zoomed) {
            zoomed = nowZoomed;
            if (zoomListener != null) {
                if (nowZoomed) {
                    zoomListener.onZoomStart();
                } else {
                    zoomListener.onZoomReset();
                }
            }
        }
    }
}
