package com.ebay.app.home.layoutManagers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spans for a two-column grid of at most four items: when the items don't fill the rows evenly,
 * one item spans both columns, at the top or at the bottom.
 */
public class FourItemMaxGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public enum LargestItemPosition {
        TOP,
        BOTTOM
    }

    private final RecyclerView.Adapter<?> adapter;
    private final LargestItemPosition largestItemPosition;

    public FourItemMaxGridSpanSizeLookup(RecyclerView.Adapter<?> adapter, LargestItemPosition largestItemPosition) {
        this.adapter = adapter;
        this.largestItemPosition = largestItemPosition;
    }

    public LargestItemPosition getLargestItemPosition() {
        return largestItemPosition;
    }

    @Override
    public int getSpanSize(int position) {
        int count = Math.min(adapter.getItemCount(), 4);
        if (count % 2 == 0) {
            return 1;
        }
        int widePosition = largestItemPosition == LargestItemPosition.TOP ? 0 : count - 1;
        return position == widePosition ? 2 : 1;
    }
}
