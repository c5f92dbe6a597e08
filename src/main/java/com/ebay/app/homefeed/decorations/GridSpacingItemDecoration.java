/*
 * Sets margins around cells of a grid whose span sizes come from the given lookup. Single-span
 * cells form two columns: even positions take the 16dp outer gap on the left and odd positions on
 * the right. Positions 0 and 1 get the taller gap on top, and later ones at the bottom. Wider
 * cells get 16dp on both sides, with the taller gap above or below depending on whether the lookup
 * reports the largest item at the top. Equality depends on class alone.
 */
package com.ebay.app.homefeed.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.home.layoutManagers.FourItemMaxGridSpanSizeLookup;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private FourItemMaxGridSpanSizeLookup spanSizeLookup;

    public GridSpacingItemDecoration(FourItemMaxGridSpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Can be RecyclerView.NO_POSITION (-1) for a view with no adapter position; that value is
        // passed straight to the lookup.
        int position = parent.getChildAdapterPosition(view);

        if (spanSizeLookup.getSpanSize(position) == 1) {
            // Positions 0 and 1 form the first row and get 8dp above, 4dp below; position 3, for
            // instance, gets 4dp above and 8dp below.
            if (position <= 1) {
                outRect.top = ViewUtils.dpToPx(view.getContext(), 8);
                outRect.bottom = ViewUtils.dpToPx(view.getContext(), 4);
            } else {
                outRect.top = ViewUtils.dpToPx(view.getContext(), 4);
                outRect.bottom = ViewUtils.dpToPx(view.getContext(), 8);
            }

            // Even positions are the left column: 16dp outer edge on the left, 4dp inner gap on
            // the right; odd positions mirror this.
            if (position % 2 == 0) {
                outRect.left = ViewUtils.dpToPx(view.getContext(), 16);
                outRect.right = ViewUtils.dpToPx(view.getContext(), 4);
            } else {
                outRect.left = ViewUtils.dpToPx(view.getContext(), 4);
                outRect.right = ViewUtils.dpToPx(view.getContext(), 16);
            }
        }
        else {
            if (spanSizeLookup.getLargestItemPosition() == FourItemMaxGridSpanSizeLookup.LargestItemPosition.TOP) {
                outRect.left = ViewUtils.dpToPx(view.getContext(), 16);
                outRect.right = ViewUtils.dpToPx(view.getContext(), 16);
                outRect.top = ViewUtils.dpToPx(view.getContext(), 8);
                outRect.bottom = ViewUtils.dpToPx(view.getContext(), 4);
            }
            else {
                outRect.left = ViewUtils.dpToPx(view.getContext(), 16);
                outRect.right = ViewUtils.dpToPx(view.getContext(), 16);
                outRect.top = ViewUtils.dpToPx(view.getContext(), 4);
                outRect.bottom = ViewUtils.dpToPx(view.getContext(), 8);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal, whatever lookup each holds.
        return this == obj || obj instanceof GridSpacingItemDecoration;
    }

    @Override
    public int hashCode() {
        // A hash from the class name keeps it consistent with equals, since all instances are
        // equal.
        return GridSpacingItemDecoration.class.getName().hashCode();
    }
}
