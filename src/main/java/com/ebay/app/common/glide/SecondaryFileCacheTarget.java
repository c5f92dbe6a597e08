package com.ebay.app.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Stores our callback target that marshals over to a file.
 */
class SecondaryFileCacheTarget extends SimpleTarget<Bitmap>
{
	final ImageDownloader owner;
	final File file;
	final String name;

	SecondaryFileCacheTarget(ImageDownloader owner, File file, String name)
	{
		// No size is given, so Glide delivers the bitmap at its original size.
		super();
		this.owner = owner;
		this.file = file;
		this.name = name;
	}

	/**
	 * Just converts the Bitmap object to a file.
	 *
	 * @param resource
	 *           the new resource for our data (a Bitmap)
	 * @param transition
	 *           how this should be moved to the container (unused)
	 */
	@Override
	public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
	{
		// Encoding runs in BitmapSaveNotifyTask so this main-thread callback returns at once.
		new BitmapSaveNotifyTask(this, resource).execute();
	}
}
