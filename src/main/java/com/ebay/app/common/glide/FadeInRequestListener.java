package com.ebay.app.common.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * This class fires a listener on the retrieval of an image to handle
 * the fade-in transition. The animation is skipped when the image
 * comes from the memory cache.
 */
final class FadeInRequestListener implements RequestListener<Drawable>
{
	private WeakReference<ImageView> viewRef;
	final ImageView view;
	final LoadCallback callback;

	/**
	 * Constructs our new listener in response to the onCompleted event.
	 * 
	 * @param view
	 *            the ImageView containing our data
	 */
	FadeInRequestListener(ImageView view, LoadCallback callback)
	{
		this.view = view;
		this.callback = callback;
		viewRef = new WeakReference<>(view);
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
	{
		// If the view has been collected, nothing is set and the callback never runs.
		ImageView view = viewRef.get();
		if (view != null) 
		{
			// Only disk or network loads animate: a 150 ms fade-out, then a 350 ms fade-in.
			if (dataSource != DataSource.MEMORY_CACHE)
			{
				// Animate the view to fade out
				view.animate().setDuration(150).alpha(0).setListener(new FadeInAnimatorListener(this, view, resource)).start();
			}
			else
			{
				// No need for animation if it's already in memory
				view.setImageDrawable(resource);
				if (this.callback != null)
				{
					this.callback.onComplete();
				}
			}
		}
		// Returning true stops Glide from also setting the drawable on the target; this listener
		// sets it itself.
		return true;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
	{
		// Returning false leaves failure handling, such as an error drawable, to Glide.
		return false;
	}
}
