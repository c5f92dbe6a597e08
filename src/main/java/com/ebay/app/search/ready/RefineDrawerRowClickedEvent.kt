/*
 * Event carrying the adapter position of a clicked drawer row.
 */
package com.ebay.app.search.ready

data class RefineDrawerRowClickedEvent(val adapterPosition: Int)
