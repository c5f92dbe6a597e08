package com.ebay.app.common.push;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.request.FutureTarget;
import app.logging.AppLog;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DbThreadGuard;
import com.ebay.app.common.utils.EbayImageUrlOptimizer;

/**
 * Loads a remote Bitmap and formats it into a circular or square Bitmap that can be displayed in a notification.
 */
public class CircularBitmapLoader
{
    private static final String TAG = AppLog.tagFor(CircularBitmapLoader.class);

    /**
     * Load the bitmap and make it circular.
     * This should NOT be called on the main thread.
     * @param url the URL to load
     * @return Bitmap or null if could not be loaded
     */
    public Bitmap loadCircularAvatar(String url) {
        // The size is 64 dp in pixels, truncated by the int cast. Density 2.0 gives 128 px, and
        // 2.625 gives 168 px.
        float density = CoreApplication.getInstance().getResources().getDisplayMetrics().density;
        int mediumThumbnailSize = (int)(64 * density);
        return loadBitmap(url, mediumThumbnailSize, true);
    }

    /**
     * Load a square bitmap
     */
    public Bitmap loadSquareImage(String url) {
        // A fixed 320 px, not scaled by screen density.
        return loadBitmap(url, 320, false);
    }
    /**
     * Crop incoming bitmap to centered square
     * @param bitmap
     * @return bitmap cropped to centered square
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        // Square crop
        int cropSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The crop is centred on the longer side. For 400x300, cropSize is 300, xOffset is 50 and
        // yOffset is 0.
        int xOffset = (bitmap.getWidth() - cropSize) / 2;
        int yOffset = (bitmap.getHeight() - cropSize) / 2;
        return Bitmap.createBitmap(bitmap, xOffset, yOffset, cropSize, cropSize);
    }

    /*
     * Load the bitmap and format it
     */
    protected Bitmap loadBitmap(String url, int mediumThumbnailSize, boolean isCircular) {

        // futureTarget.get() blocks until Glide finishes loading, so this must not run on the main
        // thread.
        DbThreadGuard.checkNotOnMainThread();
        Bitmap resultBitmap = null;
        String optimizedUrl = new EbayImageUrlOptimizer().optimizeUrl(url, mediumThumbnailSize, mediumThumbnailSize);
        FutureTarget<Bitmap> futureTarget = null;
        try
        {
            futureTarget = GlideApp.with(CoreApplication.getInstance())
                    .asBitmap()
                    .load(optimizedUrl)
                    .submit();
            Bitmap uncroppedBitmap = futureTarget.get();
            if(uncroppedBitmap == null){
                return null;
            }
            if(isCircular){
                resultBitmap = makeCircular(uncroppedBitmap);
            } else {
                resultBitmap = cropToSquare(uncroppedBitmap);
            }
            if (resultBitmap == uncroppedBitmap) {
                resultBitmap = uncroppedBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        catch (Exception e)
        {
            AppLog.error(TAG, "Error getting optimized bitmap", e);
        }
        finally
        {
            if (futureTarget != null) {
                GlideApp.with(CoreApplication.getInstance()).clear(futureTarget);
            }
        }

        return resultBitmap;
    }

    private Bitmap makeCircular(Bitmap bitmap) {
        Bitmap squareBitmap = cropToSquare(bitmap);
        // Draw circular avatar
        Bitmap roundBitmap = Bitmap.createBitmap(
                squareBitmap.getWidth(),
                squareBitmap.getWidth(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);

        Paint paint = new Paint();

        final Rect avatarRect = new Rect(0, 0, squareBitmap.getWidth(), squareBitmap.getWidth());
        final RectF rectf = new RectF(avatarRect);
        // Integer division happens before the float conversion. A width of 101 gives a radius of
        // 50.
        final float radius = squareBitmap.getWidth() / 2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        // A rounded rect whose radius is half its side is a full circle, which becomes the mask.
        canvas.drawRoundRect(rectf, radius, radius, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the mask must be drawn
        // first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(squareBitmap, avatarRect, avatarRect, paint);
        return roundBitmap;
    }
}
