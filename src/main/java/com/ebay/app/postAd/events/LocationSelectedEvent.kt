/*
 * Event that holds an address string, kept private to the event.
 */
package com.ebay.app.postAd.events

class LocationSelectedEvent(private val address: String)
