package com.belrevex.messageBox.style

import android.content.Context
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Styles of a recycler view and its container, with factories for its item decoration and item animator
 */
data class MessageBoxRecyclerViewStyle(
        @StyleRes val containerLayout:Int,
        @StyleRes val recyclerView:Int,
        val itemDecoration:(context:Context)-> RecyclerView.ItemDecoration,
        val itemAnimator:(context:Context)-> RecyclerView.ItemAnimator)
