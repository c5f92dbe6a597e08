/*
 * A vertical, centred pair of a value over a label. The label and value text, colour, size,
 * padding and asset typeface come from AdStat XML attributes, and the value is normally set later
 * through the setters.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class AdStat extends LinearLayout {

    private TextView valueView;
    private TextView labelView;

    public AdStat(Context context) {
        this(context, null);
    }

    public AdStat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdStat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.ad_stat, this, true);
        valueView = (TextView) findViewById(R.id.value);
        labelView = (TextView) findViewById(R.id.label);

        // Attributes are read by position in the AdStat styleable, so the indices must match the
        // declared attribute order. With no attrs, every read returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.AdStat);
        labelView.setText(typedArray.getString(2));
        // Falls back to the colour the layout already gave the label.
        labelView.setTextColor(typedArray.getColor(3, labelView.getCurrentTextColor()));

        int labelTextSize = typedArray.getDimensionPixelSize(4, 0);
        // Zero, the default, keeps the layout's size. The size is applied in px because
        // getDimensionPixelSize has already converted it.
        if (labelTextSize > 0) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        }

        // Only the top padding comes from attributes, and the other sides keep the layout's
        // values.
        int topPadding = typedArray.getDimensionPixelSize(1, labelView.getPaddingTop());
        labelView.setPadding(labelView.getPaddingLeft(), topPadding, labelView.getPaddingRight(), labelView.getPaddingBottom());

        String typeface = typedArray.getString(0);
        // The typeface attribute is an asset path, which is loaded with Typeface.createFromAsset.
        if (typeface != null) {
            labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeface));
        }

        int valueTextSize = typedArray.getDimensionPixelSize(7, 0);
        if (valueTextSize > 0) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        }
        valueView.setTextColor(typedArray.getColor(6, valueView.getCurrentTextColor()));
        String valueTextViewTypeface = typedArray.getString(5);
        if (valueTextViewTypeface != null) {
            valueView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), valueTextViewTypeface));
        }

        // Recycling returns the array to the system, so it must come after the last read.
        typedArray.recycle();
    }

    public void setLabelText(int textResId) {
        labelView.setText(textResId);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    public void setValueText(int textResId) {
        valueView.setText(textResId);
    }
}
