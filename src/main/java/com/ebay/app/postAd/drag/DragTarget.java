package com.ebay.app.postAd.drag;

/**
 * A view a dragged item can be dropped on. Coordinates are those of the drag source; the offsets
 * are where the touch sits within the dragged view.
 */
public interface DragTarget {

    boolean canAcceptDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data);

    void onDragEnter(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data);

    void onDragMove(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data);

    void onDragExit(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data);

    void onDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data);
}
