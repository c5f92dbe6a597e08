/*
 * An empty public class that declares only a type name.
 */
package com.ebay.app.events;

public class LandingPlaceholderO {
}
