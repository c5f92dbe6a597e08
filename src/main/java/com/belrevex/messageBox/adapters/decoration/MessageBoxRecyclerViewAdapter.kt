/*
 * Adds the same spacing around every item, so two neighbouring items end up separated by twice the
 * value, for example 16 pixels apart when verticalSpacing is 8.
 */
package com.belrevex.messageBox.adapters.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MessageBoxRecyclerViewAdapter(
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
        outRect.bottom = verticalSpacing
        outRect.top = verticalSpacing
    }
}
