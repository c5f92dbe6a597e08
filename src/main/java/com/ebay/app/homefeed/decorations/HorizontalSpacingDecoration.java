/*
 * Spaces the items of a horizontal list. Every item gets the spacing on its right, and the item at
 * adapter position 0 also gets it on its left. As a result, the gaps between items and at both
 * ends are all equal.
 */
package com.ebay.app.homefeed.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public HorizontalSpacingDecoration(int spacing){
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = 0;

        //add spacing to the first item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }
}
