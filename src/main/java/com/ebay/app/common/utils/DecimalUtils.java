package com.ebay.app.common.utils;

import java.math.BigDecimal;

/**
 * This class contains functions that handle decimal logic. 
 */
public class DecimalUtils {
	/**
	 * Checks to see if a decimal string is at least an int, using big decimal comparisons. 
	 */
	public static boolean isAtLeastInt(final String decValue, final int intValue) {
		// Example: ("2.5", 3) is false and ("3.0", 3) is true.
		return isAtLeastDecimal(decValue, String.valueOf(intValue));
	}
	
	/**
	 * Compares two decimal strings using big decimal comparisons.
	 */
	public static boolean isAtLeastDecimal(final String decValue, final String minimumValue) {
		// Values that fail to parse count as zero; compareTo ignores scale, so "1.50" equals
		// "1.5".
		return parseDecimal(decValue).compareTo(parseDecimal(minimumValue)) >= 0;
	}

	/**
	 * Parse an incoming decimal, falling back to zero.
	 */
	public static BigDecimal parseDecimal(final String decString) {
		return parseDecimalOrDefault(decString, BigDecimal.ZERO);
	}
	
	/**
	 * Parses a decimal, if it parses correctly the converted value is returned
	 * otherwise the failover value is returned.
	 */
	public static BigDecimal parseDecimalOrDefault(final String decString, final BigDecimal failover) {
		// Catching Exception also covers a null string, which the BigDecimal constructor rejects.
		try {
			return new BigDecimal(decString);
		} catch(Exception ex) {
			return failover;
		}
	}
}
