/*
 * QuickFilterEditText variant that only swaps the inflated layout. All behaviour comes from the
 * base class.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotor.android.beta.R;

public class FilterDialogLocationSearchEditText extends QuickFilterEditText {
    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterDialogLocationSearchEditText(Context context) {
        super(context);
    }

    /**
     * This is called from initViews inside the superclass constructor, so it must not depend on
     * subclass fields.
     */
    @Override
    protected int getViewId() {
        return R.layout.filter_dialog_location_search_edit_text;
    }
}
