/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.ebay.app.search.ready

class RefineDrawerEmptyEvent
