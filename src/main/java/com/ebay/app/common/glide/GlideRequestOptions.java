/*
 * Narrows the return types of Glide's RequestOptions setters so that chained option calls keep the
 * GlideRequestOptions type. GlideRequests wraps any plain RequestOptions it receives into this
 * class, so a manager's stored options are of this type. Nothing here adds behaviour; each method
 * delegates to the parent and casts or returns this.
 */
package com.ebay.app.common.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Our RequestOptions subclass, returning its own type from each option.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable
{
	/**
	 * Each method here only narrows the return type, so chains stay GlideRequestOptions. The casts
	 * rely on the parent returning this object or a clone, and a clone keeps this class. This
	 * method is a named wrapper around fitCenter() that GlideRequestBuilder.withFitCenter uses.
	 */
	public final GlideRequestOptions applyFitCenter()
	{
		return (GlideRequestOptions) super.fitCenter();
	}

	/**
	 * centerCrop scales the image until it fills the requested size and crops what overflows; for
	 * example a 400x200 image for a 100x100 target is scaled to 200x100 and cropped to 100x100.
	 */
	public final GlideRequestOptions applyCenterCrop()
	{
		// Named wrapper around centerCrop(), used by GlideRequestBuilder.withCenterCrop.
		return (GlideRequestOptions) super.centerCrop();
	}

	@Override
	public final GlideRequestOptions lock()
	{
		// Once locked, Glide throws IllegalStateException on any further setter call, unless
		// autoClone was set, in which case setters return a modified copy.
		super.lock();
		return this;
	}

	@Override
	public final GlideRequestOptions optionalCenterCrop()
	{
		// Optional transformations are skipped for resource types with no matching transformation
		// instead of failing the load, unlike centerCrop above.
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public final GlideRequestOptions optionalFitCenter()
	{
		return (GlideRequestOptions) super.optionalFitCenter();
	}

	@Override
	public final GlideRequestOptions optionalCenterInside()
	{
		return (GlideRequestOptions) super.optionalCenterInside();
	}

	@Override
	public final GlideRequestOptions optionalCircleCrop()
	{
		return (GlideRequestOptions) super.optionalCircleCrop();
	}

	@Override
	public final GlideRequestOptions onlyRetrieveFromCache(boolean value)
	{
		// When true, a load whose result is not already cached fails instead of going to the
		// network.
		return (GlideRequestOptions) super.onlyRetrieveFromCache(value);
	}

	@Override
	public final GlideRequestOptions clone()
	{
		// The copy comes back unlocked, so it can be changed even when this instance is locked.
		return (GlideRequestOptions) super.clone();
	}

	@Override
	public final GlideRequestOptions placeholder(int value)
	{
		return (GlideRequestOptions) super.placeholder(value);
	}

	@Override
	public final GlideRequestOptions placeholder(Drawable drawable)
	{
		return (GlideRequestOptions) super.placeholder(drawable);
	}

	@Override
	public final GlideRequestOptions fallback(int value)
	{
		// The fallback is shown when the model is null, whereas the error drawable below is shown
		// when a load fails.
		return (GlideRequestOptions) super.fallback(value);
	}

	@Override
	public final GlideRequestOptions useAnimationPool(boolean value)
	{
		return (GlideRequestOptions) super.useAnimationPool(value);
	}

	@Override
	public final GlideRequestOptions dontAnimate()
	{
		return (GlideRequestOptions) super.dontAnimate();
	}

	@Override
	public final GlideRequestOptions transform(Transformation<Bitmap> transformation)
	{
		return (GlideRequestOptions) super.transform(transformation);
	}

	@Override
	public final GlideRequestOptions sizeMultiplier(float value)
	{
		// Glide accepts values from 0 to 1; with 0.5 a 400x300 target is loaded at 200x150.
		return (GlideRequestOptions) super.sizeMultiplier(value);
	}

	@Override
	public final GlideRequestOptions skipMemoryCache(boolean value)
	{
		return (GlideRequestOptions) super.skipMemoryCache(value);
	}

	@Override
	public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy)
	{
		return (GlideRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public final GlideRequestOptions priority(Priority priority)
	{
		return (GlideRequestOptions) super.priority(priority);
	}

	@Override
	public final GlideRequestOptions error(Drawable drawable)
	{
		return (GlideRequestOptions) super.error(drawable);
	}

	@Override
	public final GlideRequestOptions error(int value)
	{
		return (GlideRequestOptions) super.error(value);
	}

	@Override
	public final GlideRequestOptions override(int width, int height)
	{
		// Width and height are pixels and replace the target's own size; Target.SIZE_ORIGINAL
		// keeps the source dimensions.
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	public final GlideRequestOptions signature(Key key)
	{
		// The key is part of the cache key, so changing it makes earlier cached results miss.
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	public final <T> GlideRequestOptions set(Option<T> option, T value)
	{
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	public final GlideRequestOptions decode(Class<?> resourceClass)
	{
		return (GlideRequestOptions) super.decode(resourceClass);
	}

	@Override
	public final GlideRequestOptions downsample(DownsampleStrategy strategy)
	{
		return (GlideRequestOptions) super.downsample(strategy);
	}

	@Override
	public final GlideRequestOptions apply(BaseRequestOptions<?> options)
	{
		// Only options set on the argument are copied, and they overwrite this instance's values.
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	public final GlideRequestOptions autoClone()
	{
		// After this, setters return modified clones instead of changing this object, which allows
		// shared options to be locked and still used as a base.
		return (GlideRequestOptions) super.autoClone();
	}
}
