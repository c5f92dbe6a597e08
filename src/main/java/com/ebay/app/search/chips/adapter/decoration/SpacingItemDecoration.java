/*
 * Gives every item the same offsets on all sides, horizontal on left and right and vertical on top
 * and bottom. Neighbouring items are therefore separated by twice each value, for example 4 and 4
 * give an 8-pixel gap.
 */
package com.ebay.app.search.chips.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = this.verticalSpacing;
        outRect.top = this.verticalSpacing;
        outRect.right = this.horizontalSpacing;
        outRect.left = this.horizontalSpacing;
    }
}
