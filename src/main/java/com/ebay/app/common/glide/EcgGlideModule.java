package com.ebay.app.common.glide;

import android.content.Context;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

/**
 * Sets the disk cache size, registers the URL loader and turns off manifest module lookup for all
 * Glide loads in the app.
 */
public class EcgGlideModule extends AppGlideModule
{
	// 50 mb
	private static final int	MAX_DISK_CACHE_SIZE	= 1024 * 1024 * 50;
	// 5 mb
	private static final int	MIN_DISK_CACHE_SIZE	= 1024 * 1024 * 5;

	/**
	 * Determine how large our disk cache should be, based on the space of the file system holding it.
	 * 
	 * @param diskCacheDirectory
	 *            the location of our disk cache
	 * @return the size in bytes of our disk cache
	 */
	private static long calculateDiskCacheSize(File diskCacheDirectory)
	{
		// Starting at the minimum means a StatFs failure still leaves a usable 5 MB cache.
		long calculatedSize = MIN_DISK_CACHE_SIZE;

		try
		{
			StatFs statFs = new StatFs(diskCacheDirectory.getAbsolutePath());
			// Takes 2% of the whole file system. For example, 16 GB gives about 327 MB, cut to 50
			// MB below, and 1 GB gives about 20 MB, kept as is.
			calculatedSize = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / 50;
		}
		catch (IllegalArgumentException ex)
		{
			// Fall back to the minimum size
		}

		// Clamps the result to 5–50 MB, so it always fits in an int.
		return Math.max(Math.min(calculatedSize, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder)
	{
		long diskCacheSize = calculateDiskCacheSize(Glide.getPhotoCacheDir(context));
		// Narrowing to int loses nothing because the size is at most 50 MB.
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, Long.valueOf(diskCacheSize).intValue()));

		builder.setLogLevel(2);
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry)
	{
		registry.replace(GlideUrl.class, InputStream.class, new EbayUrlLoader.EbayUrlLoaderFactory());
	}

	@Override
	public boolean isManifestParsingEnabled()
	{
		// Glide skips scanning the manifest for older-style modules, so this module supplies all
		// configuration.
		return false;
	}
}
