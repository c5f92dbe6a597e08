/*
 * A padded frame that shows one ad picture thumbnail and also acts as a drop target in a drag
 * grid. After attachToGrid registers it with a DragGridController, the drag callbacks toggle a
 * dragEntered flag, which dispatchDraw turns into a stroked border, and a drop hands the dragged
 * view to the SquareCellsDragGridLayout. Drops are accepted only while the view is enabled,
 * attached to a grid and holding a picture.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.postAd.drag.DragGridController;
import com.ebay.app.postAd.drag.DragItem;
import com.ebay.app.postAd.drag.DragSession;
import com.ebay.app.postAd.drag.DragTarget;
import com.drarotor.android.beta.R;

public class AdPictureView extends FrameLayout implements DragTarget, DragGridController.DragGridListener {

    private ImageView pictureImage;
    private SquareCellsDragGridLayout gridLayout;
    private DragGridController dragController;
    private boolean dragEntered;
    /**
     * Stroked with a 20-pixel width, set in initView, and drawn only while a drag is over the
     * view.
     */
    private Paint borderPaint;
    private boolean hasPicture = false;
    private AdPicture picture;

    public AdPictureView(Context context) {
        super(context);
        initView();
    }

    public AdPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public boolean hasPicture() {
        return hasPicture;
    }

    public void initView() {
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(20.0F);
        this.borderPaint.setColor(this.getResources().getColor(R.color.titleEnd));
        // Inflating with attachToRoot true makes the thumbnail layout a child of this frame, which
        // findViewById needs next.
        LayoutInflater.from(this.getContext()).inflate(R.layout.post_ad_picture_thumbnail, this, true);
        this.pictureImage = this.findViewById(R.id.picture);
        Resources r = this.getResources();
        int margin = r.getDimensionPixelSize(R.dimen.postad_pictures_margin);
        // The same margin is applied on all four sides.
        this.setPadding(margin, margin, margin, margin);
    }

    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after the children, so it sits on top of the picture.
        super.dispatchDraw(canvas);
        if (this.dragEntered) {
            canvas.drawRect(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), this.borderPaint);
        }

    }

    public AdPicture getModel() {
        return this.picture;
    }

    public boolean isEnabled() {
        // A view not yet attached to a grid counts as disabled, which blocks both drag
        // highlighting and drops.
        return super.isEnabled() && this.gridLayout != null;
    }

    protected void setDragEntered(boolean dragEntered) {
        this.dragEntered = dragEntered;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public void setModel(AdPicture picture) {
        this.picture = picture;
    }

    public void setPicture(int resourceId) {
        this.pictureImage.setImageDrawable(this.getResources().getDrawable(resourceId));
        // Marking hasPicture here is what makes the view eligible as a drop target.
        this.hasPicture = true;
        this.pictureImage.setVisibility(VISIBLE);
    }

    public void attachToGrid(SquareCellsDragGridLayout gridLayout, DragGridController dragController) {
        this.gridLayout = gridLayout;
        this.dragController = dragController;
        // With a null controller the grid layout is still stored, but the view gets no drag
        // callbacks.
        if (dragController != null) {
            dragController.setListener(this);
            dragController.addTarget(this);
        }

    }

    public boolean canAcceptDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data) {

        // Position and payload are ignored; only the view's own state decides.
        return this.isEnabled() && this.hasPicture();
    }

    public void onDragEnter(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data) {
        if (this.isEnabled() && this.hasPicture()) {
            this.setDragEntered(true);
            this.invalidate();
        }
    }

    public void onDragExit(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data) {
        // The highlight is always cleared, even if onDragEnter did not set it, and invalidate
        // redraws without the border.
        this.setDragEntered(false);
        this.invalidate();
    }

    public void onDragMove(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data) {
    }

    public void onDragStart(DragSession dragSession, Object data) {
    }

    public void onDragCancelled() {
    }

    public void onDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, DragItem dragItem, Object data) {
        if(gridLayout==null) return;
        // The drag payload is cast to View, so the dragged object must be the view being moved.
        this.gridLayout.onViewDropped((View) data, this);
    }

}
