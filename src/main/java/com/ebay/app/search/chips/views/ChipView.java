/*
 * A single chip widget that inflates its layout into itself and reports taps to one listener using
 * a string key. A tap on the chip body is reported as a click and a tap on the cross as a removal,
 * each carrying whatever key was last set.
 */
package com.ebay.app.search.chips.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class ChipView extends LinearLayout {

    /**
     * Passed unchanged to the listener on every tap; stays null until setKey is called.
     */
    private String key;

    protected ImageView plusIcon;
    protected ImageView crossIcon;
    protected TextView label;
    protected TextView labelSuffix;

    /**
     * Only one listener is kept, so setting another replaces it, and with none set taps are
     * ignored.
     */
    private OnChipInteractionListener listener;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void hideCross() {
        crossIcon.setVisibility(View.GONE);
    }

    public void showCross() {
        crossIcon.setVisibility(View.VISIBLE);
    }

    public void hidePlus() {
        plusIcon.setVisibility(View.GONE);
    }

    public void showPlus() {
        plusIcon.setVisibility(View.VISIBLE);
    }

    public void setCrossColor(int color) {
        // Tints the cross drawable in place: SRC_ATOP keeps its shape and paints the colour over
        // its visible pixels.
        crossIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(CharSequence label) {
        this.label.setText(label);
        // Asks for a new layout pass so the chip can resize to the new text.
        this.label.requestLayout();
    }

    public void setLabelSuffix(CharSequence labelSuffix) {
        this.labelSuffix.setText(labelSuffix);
        this.labelSuffix.requestLayout();
    }

    public void setTextColor(int color) {
        this.label.setTextColor(color);
    }

    public void setOnChipInteractionListener(OnChipInteractionListener listener) {
        this.listener = listener;
    }

    private void notifyChipClicked() {
        if (listener != null) {
            listener.onChipClicked(key);
        }
    }

    private void notifyCrossClicked() {
        if (listener != null) {
            listener.onChipRemoved(key);
        }
    }

    protected void initViews() {
        // With attachToRoot true the inflater returns this chip itself, so the click listener
        // below covers the whole chip, while the cross gets its own listener and reports a removal
        // instead.
        final View chipsView = LayoutInflater.from(getContext()).inflate(R.layout.base_chip_view, this, true);
        chipsView.setOnClickListener(view -> notifyChipClicked());
        plusIcon = (ImageView) chipsView.findViewById(R.id.chip_plus);
        crossIcon = (ImageView) chipsView.findViewById(R.id.chip_cross);
        crossIcon.setOnClickListener(view -> notifyCrossClicked());
        label = (TextView) chipsView.findViewById(R.id.chip_text);
        labelSuffix = (TextView) chipsView.findViewById(R.id.chip_text_suffix);
    }

    public interface OnChipInteractionListener {
        void onChipClicked(String key);
        void onChipRemoved(String key);
    }

}
