/*
 * Event carrying the adapter position whose row extra icon was clicked.
 */
package com.ebay.app.search.ready

data class RefineDrawerRowExtraIconClickedEvent(val adapterPosition: Int)
