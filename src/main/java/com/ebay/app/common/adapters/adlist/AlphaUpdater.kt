/*
 * Runnable that sets the holder's image view to a fixed alpha.
 */
package com.ebay.app.common.adapters.adlist

class AlphaUpdater(
    private val holder: AdViewHolder<*>,
    private val alpha: Float
) : Runnable {

    override fun run() {
        AdViewHolder.imageViewOf(holder).alpha = alpha
    }
}
