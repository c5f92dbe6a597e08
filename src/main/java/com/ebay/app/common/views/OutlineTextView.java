/*
 * Draws the text twice on each frame: first as a 4-pixel black stroke, then filled in its own
 * colour on top, so the part of the stroke outside the letters forms the outline.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose letters get a dark outline, so the text stays readable over any screen.
 */
public class OutlineTextView extends AppCompatTextView {

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        // setTextColor also sets the paint colour for the next draw, so the saved colour is put
        // back before the fill pass.
        setTextColor(Color.BLACK);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        super.onDraw(canvas);
    }
}
