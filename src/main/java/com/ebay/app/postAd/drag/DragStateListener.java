package com.ebay.app.postAd.drag;

/**
 * Hears the end of a drag; changesEnabled is false when the drag was cancelled.
 */
public interface DragStateListener {

    void onDragComplete(boolean changesEnabled);
}
