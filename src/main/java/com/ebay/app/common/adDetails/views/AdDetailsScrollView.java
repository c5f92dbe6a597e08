/*
 * Passes each scroll change of the ad page to one listener, after ScrollView has handled it.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the ad page; it reports each scroll step to its listener.
 */
public class AdDetailsScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(AdDetailsScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    /**
     * Holds one listener only; a new call replaces it, and null turns reporting off.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public AdDetailsScrollView(Context context) {
        super(context);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /**
     * l and t are the new horizontal and vertical offsets; oldl and oldt are the previous ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
