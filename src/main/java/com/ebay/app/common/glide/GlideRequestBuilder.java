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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Our RequestBuilder subclass, which applies its options through
 * GlideRequestOptions.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{
	/**
	 * Package-private. GlideRequests.as creates these, so every builder handed out is of this
	 * type.
	 */
	GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
	{
		super(glide, requestManager, transcodeClass, context);
	}

	public GlideRequestBuilder<TranscodeType> withPlaceholder(Drawable placeHolder)
	{
		// If a() is not yet a GlideRequestOptions, h is first copied into a new one so the typed
		// setter can be used, and later calls take the first branch. Every with… method below
		// follows this pattern.
		if (a() instanceof GlideRequestOptions)
		{
			// The result is stored back into h because the setter returns an object rather than
			// promising to change the existing one.
			h = ((GlideRequestOptions) a()).b(placeHolder);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).b(placeHolder);
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withoutAnimation()
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).b();
		}
		else
		{
			h = new GlideRequestOptions().apply(h).b();
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withFitCenter()
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).applyFitCenter();
		}
		else
		{
			h = new GlideRequestOptions().apply(h).applyFitCenter();
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withCenterCrop()
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).applyCenterCrop();
		}
		else
		{
			h = new GlideRequestOptions().apply(h).applyCenterCrop();
		}
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone()
	{
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	public GlideRequestBuilder<TranscodeType> withOverride(int width, int height)
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).override(width, height);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).override(width, height);
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withSkipMemoryCache(boolean isSkipMemoryCache)
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).a(isSkipMemoryCache);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).a(isSkipMemoryCache);
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> requestListener)
	{
		// Goes straight to the parent; the options are left untouched.
		return (GlideRequestBuilder<TranscodeType>) super.b(requestListener);
	}

	public GlideRequestBuilder<TranscodeType> withDiskCacheStrategy(DiskCacheStrategy strategy)
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).diskCacheStrategy(strategy);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).diskCacheStrategy(strategy);
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withPriority(Priority priority)
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).priority(priority);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).priority(priority);
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withPlaceholderId(int resourceId)
	{
		if (a() instanceof GlideRequestOptions)
		{
			// The resource id goes through c(int), while withPlaceholder uses b(Drawable).
			h = ((GlideRequestOptions) a()).c(resourceId);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).c(resourceId);
		}
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withError(Drawable errorPlaceHolder)
	{
		if (a() instanceof GlideRequestOptions)
		{
			h = ((GlideRequestOptions) a()).a(errorPlaceHolder);
		}
		else
		{
			h = new GlideRequestOptions().apply(h).a(errorPlaceHolder);
		}
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(RequestOptions options)
	{
		// Returns this rather than the parent's result, so chaining keeps the subclass type.
		super.apply(options);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions)
	{
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(RequestListener<TranscodeType> requestListener)
	{
		super.a(requestListener);
		return this;
	}

	public GlideRequestBuilder<TranscodeType> withThumbnailMultiplier(float sizeMultiplier)
	{
		// Forwards the multiplier to the parent's a(float) and returns this builder.
		super.a(sizeMultiplier);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model)
	{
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
		// Unlike the other load overloads, this casts the parent's result instead of returning
		// this.
		return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
	}
}
