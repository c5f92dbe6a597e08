/*
 * Event carrying a drawer row's adapter position and its new text.
 */
package com.ebay.app.search.ready

data class RefineDrawerRowTextChangedEvent(val adapterPosition: Int, val newText: String)
