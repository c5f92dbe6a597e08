/*
 * Builds Google Maps marker options whose icons are drawn at runtime: a pill with a text label, a
 * numbered circle, or a leaf image with a number on it. Each public create…Marker method renders a
 * bitmap, wraps it with BitmapDescriptorFactory, and sets the anchor and position. Sizes scale
 * with the screen density read from the Context's resources, and drawLabel places the text on each
 * shape. The tinted leaf image is decoded once into a static bitmap shared across instances, and
 * each leaf icon is built from it.
 */
package com.ebay.app.search.views.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.drarotor.android.beta.R;

public class MapMarkerFactory {

    /**
     * Supplies the resources, display density and colours for every drawing step.
     */
    private Context context;

    // created on first use and shared by all instances
    private static Bitmap cachedLeafBitmap;

    public MapMarkerFactory(Context context) {
        this.context = context;
    }

    /**
     * The (0.5, 0.5) anchor centres the pill on the coordinate. isSelected switches the fill from
     * primaryDark to accentPrimary.
     */
    public MarkerOptions createTextMarker(String label, double latitude, double longitude,boolean isSelected) {
        Bitmap labelBitmap = createLabelBitmap(label,isSelected);

        return new MarkerOptions()
            .draggable(false)
            .icon(BitmapDescriptorFactory.fromBitmap(labelBitmap))
            .anchor(0.5f,0.5f)
            .position(new LatLng(latitude, longitude));
    }

    /**
     * The (0.5, 1) anchor puts the bottom centre of the leaf on the coordinate. The numeric id is
     * drawn as its label.
     */
    public MarkerOptions createLeafMarker(double latitude, double longitude, long id) {
        Bitmap leafBitmap = createLeafBitmapWithLabel(String.valueOf(id));

        return new MarkerOptions()
            .draggable(false)
            .icon(BitmapDescriptorFactory.fromBitmap(leafBitmap))
            .anchor(0.5f,1f)
            .position(new LatLng(latitude, longitude));
    }

    /**
     * Centred like the text marker, but a circle is always drawn unselected, in primaryDark.
     */
    public MarkerOptions createCircleMarker(double latitude, double longitude, long id) {
        Bitmap circleMarker = createCircleLabelBitmap(String.valueOf(id));

        return new MarkerOptions()
            .draggable(false)
            .icon(BitmapDescriptorFactory.fromBitmap(circleMarker))
            .anchor(0.5f,0.5f)
            .position(new LatLng(latitude, longitude));
    }


    public Bitmap createLeafBitmapWithLabel(String label) {
        float density = getResources().getDisplayMetrics().density;
        Bitmap bitmap = createLeafBitmap(density);

        // Labels of up to two characters keep the leaf's width. Each extra character widens the
        // leaf by a quarter, and the height stays the same. For example, "1234" gives 1 +
        // (4-2)*0.25 = 1.5, so a 40 px leaf becomes 60 px wide.
        if (!TextUtils.isEmpty(label) && label.length() > 2) {
            double stretchFactor = 1+ (label.length()-2)*0.25;;
            bitmap = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*stretchFactor), bitmap.getHeight(),true);
        }
        Canvas canvas = new Canvas(bitmap);
        // Inverted mode draws primaryDark text higher up, where the white circle painted in
        // createLeafBitmap sits.
        drawLabel(bitmap.getWidth(), density, label, bitmap, canvas, true, false);

        return bitmap;
    }


    public Bitmap createLabelBitmap(String label, boolean isSelected) {
        float density = getResources().getDisplayMetrics().density;
        int width, height;
        // A null label gives the minimum width of 28 px and no text. Each character adds 6 dp. For
        // example, "12" at density 2 gives 2*6*2+28 = 52 px wide and 42 px high.
        int labelLength = label != null ? label.length() : 0;
        width = (int) (labelLength * 6 * density + 28);
        height = (int) (21 * density);

        return drawRoundRectBitmap(width, height, density, label, isSelected);
    }

    /**
     * The stroke is one density unit wide (1 dp) and white, and it outlines the pill and circle
     * shapes.
     */
    private Paint createStrokePaint(float density) {
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStrokeWidth(density);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(ContextCompat.getColor(getContext(), R.color.white));
        return stroke;
    }

    public Bitmap createLeafBitmap(float density) {

        // Decoding, tinting and drawing the white circle happen only while the shared bitmap is
        // null. Later calls reuse it, so the 3 dp inset uses the density from the first call.
        if (cachedLeafBitmap == null) {
            cachedLeafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaf_cluster_marker).copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(cachedLeafBitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_ATOP recolours only the leaf's existing pixels to primaryDark and keeps its
            // transparency.
            p.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.primaryDark), PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(cachedLeafBitmap, new Matrix(), p);

            Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
            fp.setStyle(Paint.Style.FILL);
            fp.setColor(Color.WHITE);
            float offset = (3f * density);
            // Both axes use the canvas width, so this is a circle inset 3 dp inside the top square
            // of the leaf image, behind the inverted label.
            RectF oval = new RectF(offset, offset, canvas.getWidth() - offset, canvas.getWidth() - offset);
            canvas.drawOval(oval, fp);
        }

        return Bitmap.createBitmap(cachedLeafBitmap);
    }

    private Resources getResources() {
        return context.getResources();
    }

    public Bitmap createCircleLabelBitmap(String label) {
        float density = getResources().getDisplayMetrics().density;
        int size;
        // There is no null check here, so a null label would throw. createCircleMarker always
        // passes String.valueOf(id).
        int labelLength = label.length();
        // The circle is square, with 8 dp per character plus 28 px. For example, "5" at density 2
        // gives 1*8*2+28 = 44 px.
        size = (int) (labelLength * 8 * density + 28);

        return drawCircleBitmap(size, density, label, false, false);
    }

    /**
     * The fill is drawn first and the outline on top. height/2 as the corner radius makes the ends
     * semicircles. The radius uses integer division, so an odd height rounds down.
     */
    private Bitmap drawRoundRectBitmap(int width, int height, float density, String label, boolean isSelected) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);

        Paint fillPaint = createFillPaint(isSelected);
        RectF oval = new RectF(0, 0, width - 1, height - 1);
        canvas.drawRoundRect(oval, height / 2, height / 2, fillPaint);

        Paint strokePaint = createStrokePaint(density);
        // Insetting by half the stroke width keeps the whole 1 dp outline inside the bitmap
        // instead of clipping half of it at the edges.
        oval = new RectF(density/2, density/2, width - 1 - density/2, height - 1 - density/2);
        canvas.drawRoundRect(oval, height / 2, height / 2, strokePaint);


        drawLabel(width, density, label, bm, canvas, false, true);

        return bm;
    }

    /**
     * Same fill-then-outline scheme as the pill, on a width-by-width square.
     */
    private Bitmap drawCircleBitmap(int width, float density, String label, boolean isSelected, boolean isInverted) {
        Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Paint fillPaint = createFillPaint(isSelected);
        RectF oval = new RectF(0, 0, width -1, width-1);
        canvas.drawOval(oval, fillPaint);

        Paint strokePaint = createStrokePaint(density);
        oval = new RectF(density/2, density/2, width - 1 - density/2, width - 1 - density/2);
        canvas.drawOval(oval, strokePaint);

        drawLabel(width, density, label, bm, canvas, false, false);

        return bm;
    }

    private Paint createFillPaint(boolean isSelected) {
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        if (isSelected) {
            fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.accentPrimary));
        } else {
            fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.primaryDark));
        }
        return fillPaint;
    }

    /**
     * Does nothing for a null or empty label, so the shape is left bare.
     */
    private void drawLabel(int markerWidth, float density, String label, Bitmap bitmap, Canvas canvas, boolean isInverted, boolean isSmallLabel) {
        if (!TextUtils.isEmpty(label)) {
            Rect bounds =  new Rect();
            Paint textPaint = createTextPaint(density, label, isSmallLabel, bounds);

            // x is the marker centre minus half the measured text width, shifted 1 dp left. For
            // example, a 52 px marker, 20 px of text and density 2 give 26-10-2 = 14.
            int labelWidth = (int)(markerWidth/2f - bounds.width()/2f - density);
            int labelHeight;

            if (isInverted) {
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.primaryDark));
                // three quarters of the centred baseline
                labelHeight = ((bitmap.getHeight()/ 2 + bounds.height()/2)*3)/4;

            } else {
                textPaint.setColor(Color.WHITE);
                // The baseline sits half the text height below the bitmap's middle, which roughly
                // centres the glyphs vertically.
                labelHeight = bitmap.getHeight() / 2 + bounds.height()/2;

            }

            canvas.drawText(label, labelWidth, labelHeight, textPaint);
        }
    }



    /**
     * Pills use 10 dp text and other shapes use 12 dp. getTextBounds fills the caller's Rect,
     * which drawLabel uses for centring.
     */
    private Paint createTextPaint(float density, String label, boolean isSmallLabel, Rect bounds) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isSmallLabel) {
            textPaint.setTextSize(10 * density);
        } else {
            textPaint.setTextSize(12 * density);
        }
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        return textPaint;
    }

    private Context getContext() {
        return this.context;
    }
}
