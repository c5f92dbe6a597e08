/*
 * Pairs a colour resource for the list background with a factory that builds the list's item
 * decoration once a Context is available.
 */
package com.belrevex.notificationCenter.config

import android.content.Context
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

data class NotificationCenterRecyclerViewStyle(
    @ColorRes val background: Int,
    val itemDecoration: (Context) -> RecyclerView.ItemDecoration
)
