package com.ebay.app.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * This will handle the actual conversion from Bitmap to file
 * once the load has completed.
 */
class PrimaryFileCacheTarget extends SimpleTarget<Bitmap>
{
	final ImageDownloader owner;
	final File file;
	final String name;

	PrimaryFileCacheTarget(ImageDownloader owner, File file, String name)
	{
		// The no-size SimpleTarget constructor asks Glide for the image at its original size.
		super();
		this.owner = owner;
		this.file = file;
		this.name = name;
	}
	
	/**
	 * Just converts the Bitmap object to a file (asynchronously).
	 *
	 * @param resource
	 *           the new resource for our data (a Bitmap)
	 * @param transition
	 *           how this should be moved to the container (unused)
	 */
	@Override
	public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
	{
		// Called on the main thread, so encoding and file writing are moved onto an AsyncTask.
		new BitmapSaveTask(this, resource).execute();
	}
}
