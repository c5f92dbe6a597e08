package com.ebay.app.userAccount.register.fragments

import android.view.View

/**
 * Stateless, so this single instance can be shared by any number of views.
 */
internal object LongClickConsumer : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean =
        // Consume the long click so it does not affect the view
        true
}
