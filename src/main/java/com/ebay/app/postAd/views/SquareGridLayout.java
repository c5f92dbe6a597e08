/*
 * Grid layout that forces every child into a square cell whose side is the available width divided
 * by the column count, and sizes itself to fit exactly that many rows of cells.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;

/**
 * This view pretends to be a square grid layout and sets child width equal to child height,
 * independent of what interior components are actually measuring.
 */
public class SquareGridLayout extends GridLayout {
    public SquareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridLayout(Context context) {
        super(context);
    }

    public SquareGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int columns = getColumnCount();
        int rows = getRowCount();
        int childCount = getChildCount();

        // Integer division drops the remainder: a width of 1000 with 3 columns gives 333-pixel
        // cells, leaving 1 pixel unused.
        int childWidth = width / columns;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each child's own width and height are overwritten, so sizes set in child layouts
            // have no effect.
            params.width = childWidth;
            params.height = childWidth;
            view.setLayoutParams(params);
        }

        // Both specs are EXACTLY and the parent's height spec is ignored, so 3 rows of 333-pixel
        // cells give a height of 999.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childWidth * rows, MeasureSpec.EXACTLY));
    }
}
