package com.ebay.app.postAd.drag;

import android.view.View;

/**
 * Where a drag starts: the container the dragged view is taken from.
 */
public interface DragItem {

    /**
     * The target under the point (x, y) of this container, or null.
     */
    View findViewAt(int x, int y);
}
