/*
 * Forwards each call to Glide's static entry points and casts the returned RequestManager to
 * GlideRequests, so callers get the methods that return GlideRequestBuilder. The cast only
 * succeeds when Glide is set up to create GlideRequests managers; otherwise it throws
 * ClassCastException at the call site.
 */
package com.ebay.app.common.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static access to Glide that returns our RequestManager subclass,
 * GlideRequests.
 */
public final class GlideApp
{
	public static Glide get(Context context)
	{
		return Glide.get(context);
	}

	public static GlideRequests with(Context context)
	{
		return (GlideRequests) Glide.with(context);
	}

	public static GlideRequests withApplicationContext(Context context)
	{
		// Using the application context ties these requests to the application's lifetime rather
		// than to an activity or fragment, so they are not paused or cleared with a screen.
		return (GlideRequests) Glide.with(context.getApplicationContext());
	}

	public static GlideRequests with(Activity activity)
	{
		return (GlideRequests) Glide.with(activity);
	}

	public static GlideRequests with(FragmentActivity activity)
	{
		return (GlideRequests) Glide.with(activity);
	}

	public static GlideRequests with(Fragment fragment)
	{
		return (GlideRequests) Glide.with(fragment);
	}

	public static GlideRequests with(View view)
	{
		return (GlideRequests) Glide.with(view);
	}
}
