/*
 * Builds an ActionModeStyle from the delete menu drawable, which always stays at the library
 * default because it has no setter.
 */
package com.belrevex.messageBox.style

import com.belrevex.messageBox.R

class DeleteMenuImageStyleBuilder internal constructor() {
    private var deleteMenuDrawable = R.drawable.mb_image_menu_delete

    fun build(): ActionModeStyle {
        return ActionModeStyle(
                deleteMenuDrawable
        )
    }
}
