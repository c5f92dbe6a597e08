/*
 * Maps values between minValue and maxValue linearly onto the track, which starts and ends one
 * thumb radius inside the padding. The track, the selected segment and both thumbs are drawn from
 * that mapping. A touch is turned back into a value: a press picks the nearer thumb and moves it
 * there, and each move keeps updating that thumb. The listener gets the range on release or
 * cancel. The selection setters keep each selected value between its bound and the other selected
 * value.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotor.android.beta.R;

/**
 * A seek bar with two thumbs that select a range between a minimum and a maximum value. Dragging
 * moves the nearer thumb; the listener hears the selected range when the drag ends.
 */
public class RangeSeekBar extends View {

    public interface RangeChangedListener {
        void onRangeChanged(int minValue, int maxValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int minValue = 0;
    private int maxValue = 100;
    private int minSelectedValue = 0;
    private int maxSelectedValue = 100;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture, so the thumbs cannot swap while
     * dragging.
     */
    private boolean draggingMin;
    private RangeChangedListener rangeChangedListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.textHintLightBackground));
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        rangePaint.setStrokeWidth(4 * density);
    }

    public void setRangeChangedListener(RangeChangedListener rangeChangedListener) {
        this.rangeChangedListener = rangeChangedListener;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum pulls the lower selected value up with it: a selection of 10 to 50
        // with a new minimum of 20 becomes 20 to 50.
        minSelectedValue = Math.max(minSelectedValue, minValue);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        maxSelectedValue = Math.min(maxSelectedValue, maxValue);
        invalidate();
    }

    public int getMinSelectedValue() {
        return minSelectedValue;
    }

    public void setMinSelectedValue(int value) {
        // With minValue 0 and the upper value at 60, a request of 75 gives 60 and a request of -5
        // gives 0.
        minSelectedValue = Math.max(minValue, Math.min(value, maxSelectedValue));
        invalidate();
    }

    public int getMaxSelectedValue() {
        return maxSelectedValue;
    }

    public void setMaxSelectedValue(int value) {
        maxSelectedValue = Math.min(maxValue, Math.max(value, minSelectedValue));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for one thumb diameter plus vertical padding; resolveSize lets an EXACTLY or
        // smaller AT_MOST parent override this.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(int value) {
        // A span of at least 1 avoids dividing by zero when min equals max. With range 0 to 100,
        // left 20 and right 220, the value 50 maps to x 120.
        int span = Math.max(1, maxValue - minValue);
        return left() + (right() - left()) * (value - minValue) / span;
    }

    private int xToValue(float x) {
        // Clamping the fraction to 0..1 makes touches past either end give the bounds; x 120 with
        // left 20 and right 220 gives 0.5, which is 50.
        float fraction = (x - left()) / Math.max(1f, right() - left());
        fraction = Math.max(0f, Math.min(1f, fraction));
        return minValue + Math.round(fraction * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float minX = valueToX(minSelectedValue);
        float maxX = valueToX(maxSelectedValue);
        canvas.drawLine(left(), y, right(), y, trackPaint);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, rangePaint);
        canvas.drawCircle(maxX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tie picks the lower thumb, so when both thumbs share a value, the lower one
                // moves and is clamped at the upper one.
                draggingMin = Math.abs(event.getX() - valueToX(minSelectedValue)) <= Math.abs(event.getX() - valueToX(maxSelectedValue));
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    setMinSelectedValue(value);
                } else {
                    setMaxSelectedValue(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only here, not on each move and not from the setters.
                if (rangeChangedListener != null) {
                    rangeChangedListener.onRangeChanged(minSelectedValue, maxSelectedValue);
                }
                return true;
            default:
                return false;
        }
    }
}
