/*
 * Extends Glide's RequestManager so that builders come out as GlideRequestBuilder and stored
 * options as GlideRequestOptions. The as method is where the builders are created; the parent's
 * asDrawable, asBitmap and load methods build through it, which is why the casts in those
 * overrides hold.
 */
package com.ebay.app.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Our RequestManager subclass, which hands out GlideRequestBuilder
 * instances and keeps its options as GlideRequestOptions.
 */
public class GlideRequests extends RequestManager
{
	public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
	{
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Drawable> asDrawable()
	{
		return (GlideRequestBuilder<Drawable>) super.asDrawable();
	}

	@Override
	protected void setRequestOptions(RequestOptions requestOptions)
	{
		// Wrap plain request options in our own RequestOptions type
		if (requestOptions instanceof GlideRequestOptions)
		{
			super.setRequestOptions(requestOptions);
		}
		else
		{
			// Plain options are copied into a fresh GlideRequestOptions, so the stored options
			// always have this subclass type.
			super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
		}
	}

	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceType)
	{
		return new GlideRequestBuilder<ResourceType>(glide, this, resourceType, context);
	}

	@Override
	public GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions)
	{
		super.applyDefaultRequestOptions(requestOptions);
		// Merges into the manager's defaults, which builders created afterwards start from.
		return this;
	}

	@Override
	public GlideRequestBuilder<Bitmap> asBitmap()
	{
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public GlideRequestBuilder<Drawable> load(String string)
	{
		return (GlideRequestBuilder<Drawable>) super.load(string);
	}
	
	public GlideRequestBuilder<Drawable> loadFile(File file)
	{
		// Named differently from load so it can take a File while returning the narrowed builder
		// type.
		return (GlideRequestBuilder<Drawable>) super.load(file);
	}

	@Override
	public GlideRequestBuilder<Drawable> load(Integer resourceId)
	{
		return (GlideRequestBuilder<Drawable>) super.load(resourceId);
	}
}
