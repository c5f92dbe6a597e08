/*
 * Reserves dividerHeight pixels above every item except adapter position 0 and paints the divider
 * in that space. onDraw places each divider just below a child's bottom margin, which is the gap
 * reserved above the next item. A height of 0 turns off both the offsets and the drawing. All
 * instances compare equal, so a set holds at most one of them.
 */
package com.ebay.app.common.adapters.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that leaves a divider gap above every item but the first and draws the divider below each child.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    private Drawable divider;

    public DividerDecoration(Drawable divider, int dividerHeight) {
        this.divider = divider;
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns -1 for a view no longer in the adapter; since -1 is not
        // 0, that view also gets the offset.
        if (parent.getChildAdapterPosition(view) != 0 && dividerHeight != 0) {
            outRect.top = dividerHeight;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the divider and its height. hashCode returns the hash of the class
        // name, which stays consistent with this.
        return this == obj || obj instanceof DividerDecoration;
    }

    @Override
    public int hashCode() {
        return DividerDecoration.class.getName().hashCode();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerHeight == 0) {
            return;
        }

        int left = parent.getPaddingLeft();
        // The divider spans the parent's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 200, a bottomMargin of 8 and a height of 2 gets bounds
            // top 208 and bottom 210. The last child gets a divider below it too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
