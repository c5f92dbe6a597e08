/*
 * Creates a LocationWaitTimer bound to the given FusedLocationHelper, passing both long arguments
 * to it in the same order.
 */
package com.ebay.app.common.utils;

/**
 * Builds location wait timers. 
 */
public class RangeFactory {
	public FusedLocationHelper.LocationWaitTimer createRange(long a, long b, FusedLocationHelper h) {
		return h.new LocationWaitTimer(a,b);
	}
}
