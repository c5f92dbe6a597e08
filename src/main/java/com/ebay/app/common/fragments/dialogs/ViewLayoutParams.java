/*
 * Pairs a view with the layout params to use when adding it to a parent, as addHeaderView does for
 * breadcrumb and no-results rows.
 */
package com.ebay.app.common.fragments.dialogs;

import android.view.View;
import android.view.ViewGroup;

public class ViewLayoutParams {
    private View view;
    private ViewGroup.LayoutParams layoutParams;

    public ViewLayoutParams(View view, ViewGroup.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public View getView() {
        return view;
    }
}
