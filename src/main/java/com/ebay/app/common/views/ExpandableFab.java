/*
 * Builds a horizontal, vertically centred, clickable row with a post icon followed by a text
 * label, and lets callers show or hide the label alone. The class keeps no reference to the icon,
 * so only the label's visibility can change through it, and hiding the label with GONE shrinks the
 * button to its icon.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

/**
 * A floating action button whose label can be shown next to its icon or hidden.
 */
public class ExpandableFab extends LinearLayout {
    private final TextView fabText;

    public ExpandableFab(Context context) {
        this(context, null);
    }

    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_menu_post);
        addView(icon);
        fabText = new TextView(context);
        fabText.setText(R.string.Post);
        addView(fabText);
    }

    /**
     * Returns a View visibility constant (VISIBLE, INVISIBLE or GONE) for the label alone.
     */
    public int getFabTextVisibility() {
        return fabText.getVisibility();
    }

    public void setFabTextVisibility(int visibility) {
        fabText.setVisibility(visibility);
    }
}
