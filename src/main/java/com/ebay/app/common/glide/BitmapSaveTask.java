package com.ebay.app.common.glide;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a loaded bitmap to PrimaryFileCacheTarget's file off the main thread, then reports to the
 * owning ImageDownloader's listeners.
 */
class BitmapSaveTask extends AsyncTask<Void, Void, Boolean>
{
	final PrimaryFileCacheTarget target;
	final Bitmap bitmap;

	BitmapSaveTask(PrimaryFileCacheTarget target, Bitmap bitmap)
	{
		this.target = target;
		this.bitmap = bitmap;
	}

	/**
	 * Stores the bitmap to file.
	 * 
	 * @param params
	 *           a list of parameters to this function, of which we don't have any
	 * @return a boolean indicating if it worked or not
	 */
	@Override
	public Boolean doInBackground(Void... params)
	{
		try
		{
			// Creates the file or overwrites any existing one.
			FileOutputStream fileOutputStream = new FileOutputStream(target.file);
			// JPEG at quality 100; any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Notifies any listeners (on the main thread) in the event that the file is ready
	 * to be obtained.
	 * 
	 * @param result
	 *           the result from the previous call
	 */
	@Override
	protected void onPostExecute(Boolean result)
	{
		// result is never null, because doInBackground only returns true or false.
		if (result)
		{
			for (ImageDownloader.DownloadListener listener : target.owner.listeners)
			{
				listener.onFileReady(target.file);
			}
		}
		else
		{
			for (ImageDownloader.DownloadListener listener : target.owner.listeners)
			{
				listener.onFileFailed(target.file);
			}
		}
	}
}
