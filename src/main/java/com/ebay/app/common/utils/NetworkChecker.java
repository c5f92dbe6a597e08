package com.ebay.app.common.utils;

import android.content.Context;

/**
 * Encapsulates a simple check on whether the network is up or not. 
 */
public class NetworkChecker {
	
	/**
	 * The answer is exactly FormatUtils.isActivityGone for the given context.
	 */
	public boolean isConnected(Context context) {
		return FormatUtils.isActivityGone(context);
	}
}
