package com.ebay.app.common.utils;

import java.util.Date;

/**
 * An interface that wraps fetching the current Java Date. The default implementation
 * returns a newly instantiated java Date.
 */
public interface DateProvider {
	/**
	 * Returns a Java Date object that represents the current date.
	 */
	Date get();
	
	/**
	 * Provides the default date by returning a new Java Date instance. 
	 */
	public static class SystemDateProvider implements DateProvider {
		/**
		 * Static method encapsulating the creation of the SystemDateProvider.
		 */
		public static DateProvider create() {
			// The provider holds no state, so every instance behaves the same.
			return new SystemDateProvider();
		}
		
		@Override
		public Date get() {
			// A fresh Date per call, so callers may change it without affecting later calls.
			return new Date();
		}
	}
}
