package com.ebay.app.common.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Our RequestOptions subclass, returning its own type from each option.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable
{
	/**
	 * Each method here only narrows the return type, so chains stay GlideRequestOptions. The casts
	 * rely on the parent returning this object or a clone, and a clone keeps this class. This
	 * method is a named wrapper around e() that GlideRequestBuilder.withFitCenter uses.
	 */
	public final GlideRequestOptions applyFitCenter()
	{
		return (GlideRequestOptions) super.e();
	}

	public final GlideRequestOptions applyCenterCrop()
	{
		// Named wrapper around f(), used by GlideRequestBuilder.withCenterCrop.
		return (GlideRequestOptions) super.f();
	}

	@Override
	public final GlideRequestOptions G()
	{
		// Ignores the parent's return value and always hands back this same instance.
		super.G();
		return this;
	}

	@Override
	public final GlideRequestOptions H()
	{
		return (GlideRequestOptions) super.H();
	}

	@Override
	public final GlideRequestOptions I()
	{
		return (GlideRequestOptions) super.I();
	}

	@Override
	public final GlideRequestOptions J()
	{
		return (GlideRequestOptions) super.J();
	}

	@Override
	public final GlideRequestOptions d()
	{
		return (GlideRequestOptions) super.d();
	}

	@Override
	public final GlideRequestOptions c(boolean value)
	{
		return (GlideRequestOptions) super.c(value);
	}

	@Override
	public final GlideRequestOptions clone()
	{
		// The copy is still a GlideRequestOptions because cloning preserves the runtime class.
		return (GlideRequestOptions) super.clone();
	}

	@Override
	public final GlideRequestOptions c(int value)
	{
		return (GlideRequestOptions) super.c(value);
	}

	@Override
	public final GlideRequestOptions b(Drawable drawable)
	{
		return (GlideRequestOptions) super.b(drawable);
	}

	@Override
	public final GlideRequestOptions b(int value)
	{
		return (GlideRequestOptions) super.b(value);
	}

	@Override
	public final GlideRequestOptions b(boolean value)
	{
		return (GlideRequestOptions) super.b(value);
	}

	@Override
	public final GlideRequestOptions b()
	{
		return (GlideRequestOptions) super.b();
	}

	@Override
	public final GlideRequestOptions b(Transformation<Bitmap> transformation)
	{
		return (GlideRequestOptions) super.b(transformation);
	}

	@Override
	public final GlideRequestOptions a(float value)
	{
		return (GlideRequestOptions) super.a(value);
	}

	@Override
	public final GlideRequestOptions a(boolean value)
	{
		return (GlideRequestOptions) super.a(value);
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
	public final GlideRequestOptions a(Drawable drawable)
	{
		return (GlideRequestOptions) super.a(drawable);
	}

	@Override
	public final GlideRequestOptions a(int value)
	{
		return (GlideRequestOptions) super.a(value);
	}

	@Override
	public final GlideRequestOptions override(int width, int height)
	{
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	public final GlideRequestOptions signature(Key key)
	{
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
	public final GlideRequestOptions apply(RequestOptions options)
	{
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	public final GlideRequestOptions a()
	{
		return (GlideRequestOptions) super.a();
	}
}
