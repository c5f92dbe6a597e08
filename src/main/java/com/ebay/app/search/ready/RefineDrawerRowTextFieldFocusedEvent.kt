/*
 * Event carrying the adapter position of a focused row text field.
 */
package com.ebay.app.search.ready

data class RefineDrawerRowTextFieldFocusedEvent(val adapterPosition: Int)
