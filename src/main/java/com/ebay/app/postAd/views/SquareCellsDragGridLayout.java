package com.ebay.app.postAd.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ebay.app.postAd.drag.DragGridController;
import com.ebay.app.postAd.drag.DragItem;
import com.ebay.app.postAd.drag.DragSession;
import com.ebay.app.postAd.drag.DragStateListener;

/**
 * The photo grid of the post screen: square cells whose order the user changes by dragging one
 * cell onto another. The children stay in their visual order.
 */
public class SquareCellsDragGridLayout extends SquareGridLayout implements DragItem, DragGridController.DragGridListener {

    private DragGridController dragController;
    private DragStateListener stateListener;
    private int[] cellIds = new int[0];

    public SquareCellsDragGridLayout(Context context) {
        super(context);
    }

    public SquareCellsDragGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCellsDragGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragController(DragGridController dragController) {
        this.dragController = dragController;
        dragController.setListener(this);
    }

    /**
     * The cells (by id) that can be dragged, and who hears when a drag ends.
     */
    public void bindCells(DragStateListener listener, int[] ids) {
        stateListener = listener;
        cellIds = ids;
    }

    @Override
    public View findViewAt(int x, int y) {
        Rect rect = new Rect();
        for (int id : cellIds) {
            View cell = findViewById(id);
            if (cell != null) {
                cell.getHitRect(rect);
                if (rect.contains(x, y)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Moves the dragged cell to the place of the cell it was dropped on.
     */
    public void onViewDropped(View dragged, View target) {
        int targetIndex = indexOfChild(target);
        if (dragged != target && indexOfChild(dragged) >= 0 && targetIndex >= 0) {
            removeView(dragged);
            addView(dragged, targetIndex);
        }
        if (stateListener != null) {
            stateListener.onDragComplete(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (dragController != null && dragController.isDragging()) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragController != null && dragController.isDragging()) {
            dragController.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDragStart(DragSession dragSession, Object data) {
    }

    @Override
    public void onDragCancelled() {
        if (stateListener != null) {
            stateListener.onDragComplete(false);
        }
    }
}
