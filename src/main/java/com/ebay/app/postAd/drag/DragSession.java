package com.ebay.app.postAd.drag;

import android.view.View;

/**
 * One drag: the view being dragged, the container it came from, its data and the target it is
 * over.
 */
public class DragSession {

    final View view;
    final DragItem source;
    final Object data;
    DragTarget currentTarget;
    int xOffset;
    int yOffset;

    DragSession(View view, DragItem source, Object data) {
        this.view = view;
        this.source = source;
        this.data = data;
    }
}
