package com.ebay.app.common.glide;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves our bitmap asynchronously to disk.
 */
class BitmapSaveNotifyTask extends AsyncTask<Void, Void, Boolean>
{
	final SecondaryFileCacheTarget target;
	final Bitmap bitmap;

	/**
	 * Bound to SecondaryFileCacheTarget, whose owner supplies the listeners notified after saving.
	 */
	BitmapSaveNotifyTask(SecondaryFileCacheTarget target, Bitmap bitmap)
	{
		this.target = target;
		this.bitmap = bitmap;
	}

	/**
	 * Asynchronously converts to the data off the UI thread.
	 *
	 * @param params
	 *            a list of parameters to this function, of which we don't have any
	 * @return a boolean indicating if the file was saved.
	 */
	@Override
	public Boolean doInBackground(Void... params)
	{
		try
		{
			// Creates or overwrites the target file. An IOException here, during compress or at
			// close returns false.
			FileOutputStream fileOutputStream = new FileOutputStream(target.file);
			// JPEG at quality 100, so any alpha channel is dropped.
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
	 * Notifies any listeners in the event that the file is ready
	 * to be obtained.
	 *
	 * @param result
	 *            the result from the previous call
	 */
	@Override
	protected void onPostExecute(Boolean result)
	{
		// Runs on the main thread after doInBackground; result is never null.
		if (!result)
		{
			for (ImageDownloader.DownloadListener listener : target.owner.listeners)
			{
				listener.onFileFailed(target.file);
			}
		}
		else
		{
			// On success, the listener gets the name along with the file.
			for (ImageDownloader.DownloadListener listener : target.owner.listeners)
			{
				listener.onFileReadyWithUrl(target.file, target.name);
			}
		}
	}
}
