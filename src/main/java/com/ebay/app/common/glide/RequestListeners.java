package com.ebay.app.common.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

/**
 * Creates our listeners (for our requests) in a central location.
 */
public class RequestListeners
{
	/**
	 * Provides our new listener for when the image has been loaded.
	 * If we have a callback here, then we pass it into our listener.
	 *
	 * @param imageView
	 *         the view we need to set the image upon (can be
	 *         null if we're just caching)
	 * @param callback
	 *         a callback that will be run (if it exists) (can be null)
	 * @return a completed listener that will sync with our own listener interface
	 */
	public static RequestListener<Drawable> createListener(ImageView imageView, LoadCallback callback)
	{
		// The callback runs even with a null imageView, so this listener suits loads that only
		// fill the cache.
		return new ViewRequestListener(imageView, callback);
	}

	/**
	 * Provides our new fading listener for when the image has been loaded.
	 * If we have a callback here, then we pass it into our listener.
	 *
	 * @param imageView
	 *         the view we need to set the image upon (can be
	 *         null if we're just caching)
	 * @param callback
	 *         a callback that will be run (if it exists) (can be null)
	 * @return a completed listener that will sync with our own listener interface
	 */
	public static RequestListener<Drawable> createFadeInListener(ImageView imageView, LoadCallback callback)
	{
		// With a null imageView, this listener never sets an image and never runs the callback;
		// use createListener for cache-only loads.
		return new FadeInRequestListener(imageView, callback);
	}
}
