/*
 * Adapts a plain lambda to SwipeRefreshLayout's refresh listener.
 */
package com.belrevex.messageBox.layouts

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshDelegate(private val action: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() = action.invoke()
}
