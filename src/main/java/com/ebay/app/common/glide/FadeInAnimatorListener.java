package com.ebay.app.common.glide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A container class for our listener in the animation,
 * just to manipulate the view and hold other information
 */
class FadeInAnimatorListener extends AnimatorListenerAdapter
{
	final ImageView view;
	final Drawable drawable;
	final FadeInRequestListener owner;

	FadeInAnimatorListener(FadeInRequestListener listener, ImageView view, Drawable drawable)
	{
		this.owner = listener;
		this.view = view;
		this.drawable = drawable;
	}

	/**
	 * At the conclusion of the fade-out, we set the image,
	 * notify the callback and fade the view back in.
	 *
	 * @param animation a class representing the owning animation
	 */
	@Override
	public void onAnimationEnd(Animator animation)
	{
		// Runs once the fade-out has brought alpha to 0, so the image swap itself is not visible.
		view.setImageDrawable(drawable);
		if (owner.callback != null)
		{
			owner.callback.onComplete();
		}
		// setListener(null) is required because the view's animator keeps its listener. Without
		// it, this method would run again after the fade-in.
		view.animate().setDuration(350).alpha(1).setListener(null).start();
	}
}
