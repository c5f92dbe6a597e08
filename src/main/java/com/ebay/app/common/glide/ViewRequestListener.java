package com.ebay.app.common.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * A generic listener (for callbacks) that sets the given view.
 */
final class ViewRequestListener implements RequestListener<Drawable>
{
    private WeakReference<ImageView> viewRef;
    private WeakReference<LoadCallback> callbackRef;
    final ImageView view;
	final LoadCallback callback;

	/**
	 * Constructs our new listener in response to the onCompleted event.
	 * 
	 * @param view
	 *            the target for our data
	 * @param callback
	 *            the callback which is also given the event
	 */
	ViewRequestListener(ImageView view, LoadCallback callback)
	{
		this.view = view;
		this.callback = callback;
		viewRef = new WeakReference<>(view);
		callbackRef = new WeakReference<>(callback);
	}

	/**
	 * Handles the callback here via simple setting callbacks (if they exist).
	 *
	 * @param resource
	 *            the new resource for our data (a Drawable)
	 * @param model
	 *            the data model
	 * @param target
	 *            the target for our loaded resource
	 * @param dataSource
	 *            the source of this data
	 * @param isFirstResource
	 *            if we are loading the first resource
	 * @return always true, since the resource has been handled here
	 */
	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
	{
		// Either reference may already be cleared, so each is checked on its own.
		ImageView view = viewRef.get();
		LoadCallback callback = callbackRef.get();
		if (view != null)
		{
			view.setImageDrawable(resource);
		}

		// Unlike the fade listener, the callback runs even when the view is gone or was null, so
		// cache-only loads still notify.
		if (callback != null)
		{
			// We also have to notify any associated callbacks
			callback.onComplete();
		}
		// Returning true keeps Glide from setting the resource on the target a second time.
		return true;
	}

	/**
	 * Handles any failures.
	 * 
	 * @param e
	 *            the failure
	 * @param model
	 *            the data model encapsulating our request
	 * @param target
	 *            the target for our asynchronous load
	 * @param isFirstResource
	 *            if this is the first resource
	 * @return true if we have fully handled it and don't want any other listeners to receive the event, otherwise
	 *         false
	 */
	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
	{
		// Returning false lets Glide go on to the target's own failure handling, such as an error
		// drawable.
		return false;
	}
}
