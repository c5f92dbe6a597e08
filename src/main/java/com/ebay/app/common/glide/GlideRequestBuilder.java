/*
 * Extends Glide's RequestBuilder so every option setter returns GlideRequestBuilder and calls
 * chain without losing the subclass type. Most methods call the parent method for its effect and
 * then return this, while withListener, clone and load(Integer) cast the parent's return value
 * instead. GlideRequests.as is where these builders are created, passing the shared Glide
 * instance, the manager itself and the context.
 */
package com.ebay.app.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

/**
 * Our RequestBuilder subclass, which applies its options through
 * GlideRequestOptions.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{
	/**
	 * Package-private, so code outside this package gets builders through GlideRequests rather
	 * than constructing them.
	 */
	GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
	{
		super(glide, requestManager, transcodeClass, context);
	}

	public GlideRequestBuilder<TranscodeType> withPlaceholder(Drawable placeHolder)
	{
		// The builder holds its own options, so each with… method below sets the option on it.
		super.placeholder(placeHolder);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withoutAnimation()
	{
		super.dontAnimate();
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withFitCenter()
	{
		super.fitCenter();
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withCenterCrop()
	{
		super.centerCrop();
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone()
	{
		// The cast holds because Object.clone keeps the runtime class, so a copy of a
		// GlideRequestBuilder is still a GlideRequestBuilder.
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	public GlideRequestBuilder<TranscodeType> withOverride(int width, int height)
	{
		super.override(width, height);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withSkipMemoryCache(boolean isSkipMemoryCache)
	{
		super.skipMemoryCache(isSkipMemoryCache);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> requestListener)
	{
		// Glide's listener() replaces any listeners set before, unlike addListener below, which
		// adds to them.
		return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
	}

	public GlideRequestBuilder<TranscodeType> withDiskCacheStrategy(DiskCacheStrategy strategy)
	{
		super.diskCacheStrategy(strategy);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withPriority(Priority priority)
	{
		super.priority(priority);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withPlaceholderId(int resourceId)
	{
		super.placeholder(resourceId);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withError(Drawable errorPlaceHolder)
	{
		super.error(errorPlaceHolder);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options)
	{
		// Only the options actually set on the argument are copied in, and they overwrite values
		// set earlier on this builder.
		super.apply(options);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions)
	{
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener)
	{
		// Appends rather than replaces, so a listener given earlier through withListener keeps
		// receiving events as well.
		super.addListener(requestListener);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withThumbnailMultiplier(float sizeMultiplier)
	{
		// Forwards the multiplier to the parent's thumbnail(float) and returns this builder.
		super.thumbnail(sizeMultiplier);
		// Glide requires a multiplier from 0 to 1; with 0.25 a thumbnail at a quarter of the
		// target width and height is loaded and shown until the full image arrives.
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model)
	{
		// Each load overload only records the model; nothing is fetched until the builder is
		// passed a target, for example through into().
		super.load(model);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(String string)
	{
		super.load(string);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(File file)
	{
		super.load(file);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Integer resourceId)
	{
		// Unlike the other load overloads, this returns the parent's result cast to this type
		// rather than this.
		return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
	}
}
