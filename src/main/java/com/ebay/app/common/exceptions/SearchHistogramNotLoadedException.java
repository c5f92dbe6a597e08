package com.ebay.app.common.exceptions;

/**
 * Thrown when a count is asked of a search whose histogram was never requested.
 */
public class SearchHistogramNotLoadedException extends Exception {
}
