/*
 * Single no-argument hook the request listeners call after an image load succeeds.
 */
package com.ebay.app.common.glide;

public interface LoadCallback
{
	void onComplete();
}
