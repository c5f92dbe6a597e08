/*
 * Supplies the list style defaults: a white background and vertical dividers between rows.
 */
package com.belrevex.notificationCenter.config

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class NotificationCenterRecyclerViewStyleBuilder {
    private var background: Int = android.R.color.white
    /**
     * Stored as a factory rather than an instance, so each invocation creates a new
     * DividerItemDecoration bound to the Context passed in.
     */
    private var itemDecoration: (Context) -> RecyclerView.ItemDecoration =
        { DividerItemDecoration(it, DividerItemDecoration.VERTICAL) }

    fun build() = NotificationCenterRecyclerViewStyle(
        background = background,
        itemDecoration = itemDecoration
    )
}
