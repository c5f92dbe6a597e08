package com.ebay.app.common.glide;

import app.logging.AppLog;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.EbayImageUrlOptimizer;

import java.io.InputStream;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

/**
 * This is a more concrete UrlLoader, which applies our own image URL change,
 * and builds a specific OkHttp Client Factory
 */
public class EbayUrlLoader implements ModelLoader<GlideUrl, InputStream>
{
	/**
	 * Every factory wraps OkHttp's loader factory around one shared OkHttpClient, so all image
	 * loads share its connections and TLS settings.
	 */
	public static class EbayUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream>
	{
		private OkHttpUrlLoader.Factory okHttpFactory;

		/**
		 * Creates our factory using our shared OkHttp client
		 */
		public EbayUrlLoaderFactory()
		{
			okHttpFactory = new OkHttpUrlLoader.Factory(buildClient());
		}

		/**
		 * Creates a new loader (of URL form) using our OkHttp client.
		 * 
		 * @param multiFactory
		 *            a multi factory (a list of all factories available to the system)
		 * @return a new loader built using an OkHttpClient.
		 */
		@Override
		public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory)
		{
			// Each loader wraps a fresh OkHttp loader and rewrites the URL before OkHttp sees it.
			return new EbayUrlLoader(okHttpFactory.build(multiFactory));
		}

		/**
		 * Wrapper needed for Glide.
		 */
		@Override
		public void teardown()
		{
			// Teardown is passed through so the OkHttp factory releases its own state.
			okHttpFactory.teardown();
		}
	}

	private static final Object clientLock = new Object();
	private static OkHttpClient client = null;
	private static final EbayImageUrlOptimizer urlOptimizer = new EbayImageUrlOptimizer();
	ModelLoader<GlideUrl, InputStream> delegate;

	/**
	 * Stores our wrapped UrlLoader inside ourselves
	 * 
	 * @param urlLoader
	 *            the UrlLoader representing our new response processing
	 */
	public EbayUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader)
	{
		delegate = urlLoader;
	}

	/**
	 * Creates a shared Client to use for all of our OkHttp
	 * calls involving images (through our Factory).
	 */
	private static OkHttpClient buildClient()
	{
		// Lazy creation under a lock, so factories built on several threads still end up with a
		// single client.
		synchronized (clientLock)
		{
			if (client == null)
			{
				OkHttpClient.Builder builder = new OkHttpClient.Builder();
				CipherSuite[] addedCipherSuites = {
						CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
						CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
						CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
						CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
				};

				// handle the 'modern' TLS spec.
				CipherSuite[] modernArray = ConnectionSpec.MODERN_TLS.cipherSuites().toArray(new CipherSuite[0]);
				ConnectionSpec.Builder specClient = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
				// The added suites come first, then the spec's own list; duplicates are not
				// removed.
				specClient.cipherSuites(mergeCipherSuites(addedCipherSuites, modernArray));

				// now handle the 'compatible' TLS spec.
				CipherSuite[] compatibleArray = ConnectionSpec.COMPATIBLE_TLS.cipherSuites().toArray(new CipherSuite[0]);
				ConnectionSpec.Builder compatibleSpecClient = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
				compatibleSpecClient.cipherSuites(mergeCipherSuites(addedCipherSuites, compatibleArray));

				// OkHttp tries these specs in this order. Without CLEARTEXT the client would
				// refuse plain http image URLs.
				List<ConnectionSpec> connectionList = Util.immutableList(specClient.build(),
						compatibleSpecClient.build(),
						ConnectionSpec.CLEARTEXT);
				builder.connectionSpecs(connectionList);
				client = builder.build();
			}
		}
		return client;
	}

	/**
	 * Loads our data for us from the disk/network by
	 * optimizing the image URL for the requested
	 * width/height.
	 *
	 * @param model
	 *            a URL to a remote object
	 * @param width
	 *            the width we need for this object's file
	 * @param height
	 *            the height we need for this object's file
	 * @param options
	 *            additional options for this call
	 * @return the result from our wrapped call to load this data
	 */
	@Override
	public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options)
	{
		if (AppSettingsImpl.getInstance().isDebugEnabled())
		{
			AppLog.debug(EbayUrlLoader.class.getSimpleName(), "Loading " + model + "W: " + width + " H: " + height);
		}
		// The URL is rewritten for the requested width and height before delegating, so each size
		// of one image is fetched as its own request.
		GlideUrl newModel = new GlideUrl(urlOptimizer.optimizeUrl(model.toStringUrl(), width, height));
		if (AppSettingsImpl.getInstance().isDebugEnabled())
		{
			AppLog.debug(EbayUrlLoader.class.getSimpleName(), "Changed to " + newModel + "W: " + width + " H: " + height);
		}
		return delegate.buildLoadData(newModel, width, height, options);
	}

	/**
	 * This utility method merges two arrays together
	 * to allow us to use multiple cipher suites for secure URLs.
	 * 
	 * @param first
	 *            the first array
	 * @param second
	 *            the second array
	 * @return return an array that composites both together
	 */
	private static CipherSuite[] mergeCipherSuites(CipherSuite[] first, CipherSuite[] second)
	{
		// If one array is missing, the result is a copy of the other. If both are missing, it is
		// null. Otherwise the caller's arrays are never returned.
		if (first != null && second == null)
		{
			return first.clone();
		}
		else if (first == null && second != null)
		{
			return second.clone();
		}
		else if (first == null)
		{
			return null;
		}

		// For example, 6 added suites and 10 spec suites give 16 entries, added suites first.
		CipherSuite[] merged = new CipherSuite[first.length + second.length];
		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);
		return merged;
	}

	@Override
	public boolean handles(GlideUrl url)
	{
		// Accepts every GlideUrl, with no filter on host or scheme.
		return true;
	}
}
