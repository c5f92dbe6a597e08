/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.ebay.app.landing.event;

public class AdPlacementMarkerA {

}
