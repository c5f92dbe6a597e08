/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ebay.app.savedsearch.ui.stub;

public class PlaceholderFive {}
