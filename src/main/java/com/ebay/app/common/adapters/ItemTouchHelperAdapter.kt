package com.ebay.app.common.adapters

/**
 * An adapter whose rows can be swiped away; told the row and the side it was swiped to.
 */
interface ItemTouchHelperAdapter {

    fun onItemDismiss(position: Int, direction: Direction)

    companion object {
        enum class Direction { LEFT, RIGHT }
    }
}
