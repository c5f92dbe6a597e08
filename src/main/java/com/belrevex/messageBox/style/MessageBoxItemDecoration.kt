/*
 * Subclasses RecyclerView.ItemDecoration without overriding anything, so it keeps the base class's
 * default behaviour.
 */
package com.belrevex.messageBox.style

import androidx.recyclerview.widget.RecyclerView

class MessageBoxItemDecoration:RecyclerView.ItemDecoration()
