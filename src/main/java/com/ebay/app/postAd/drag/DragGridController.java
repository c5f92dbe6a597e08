package com.ebay.app.postAd.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag over a grid of cells: the touches of the grid move the drag, the cell under the
 * finger hears it enter, move and leave, and the drop goes to that cell when it accepts it.
 */
public class DragGridController {

    public interface DragGridListener {
        void onDragStart(DragSession dragSession, Object data);

        void onDragCancelled();
    }

    private final List<DragTarget> targets = new ArrayList<>();
    private final List<DragGridListener> listeners = new ArrayList<>();
    private DragSession session;

    public DragGridController(Context context) {
    }

    public void setListener(DragGridListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addTarget(DragTarget target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void addDragTarget(DragTarget target) {
        addTarget(target);
    }

    public boolean isDragging() {
        return session != null;
    }

    /**
     * Starts dragging view out of source; data travels with it to the drop.
     */
    public void startDrag(View view, DragItem source, Object data) {
        session = new DragSession(view, source, data);
        for (DragGridListener listener : listeners) {
            listener.onDragStart(session, data);
        }
    }

    /**
     * Moves the drag with a touch of the source container (x, y in its coordinates). Returns
     * whether the drag is still running, and with it the grid's changes: true after a drop.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (session == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        DragTarget target = findTarget(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(target, x, y);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(target, x, y);
                return drop(target, x, y);
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                return false;
            default:
                return true;
        }
    }

    private DragTarget findTarget(int x, int y) {
        View view = session.source.findViewAt(x, y);
        return view instanceof DragTarget && targets.contains(view) ? (DragTarget) view : null;
    }

    private void moveTo(DragTarget target, int x, int y) {
        DragSession s = session;
        if (s.currentTarget != target) {
            if (s.currentTarget != null) {
                s.currentTarget.onDragExit(s, x, y, s.xOffset, s.yOffset, s.source, s.data);
            }
            if (target != null) {
                target.onDragEnter(s, x, y, s.xOffset, s.yOffset, s.source, s.data);
            }
            s.currentTarget = target;
        } else if (target != null) {
            target.onDragMove(s, x, y, s.xOffset, s.yOffset, s.source, s.data);
        }
    }

    private boolean drop(DragTarget target, int x, int y) {
        DragSession s = session;
        session = null;
        if (target != null) {
            target.onDragExit(s, x, y, s.xOffset, s.yOffset, s.source, s.data);
        }
        if (target != null && target.canAcceptDrop(s, x, y, s.xOffset, s.yOffset, s.source, s.data)) {
            target.onDrop(s, x, y, s.xOffset, s.yOffset, s.source, s.data);
            return true;
        }
        notifyCancelled();
        return false;
    }

    public void cancelDrag() {
        if (session != null) {
            DragSession s = session;
            session = null;
            if (s.currentTarget != null) {
                s.currentTarget.onDragExit(s, 0, 0, s.xOffset, s.yOffset, s.source, s.data);
            }
            notifyCancelled();
        }
    }

    private void notifyCancelled() {
        for (DragGridListener listener : listeners) {
            listener.onDragCancelled();
        }
    }
}
