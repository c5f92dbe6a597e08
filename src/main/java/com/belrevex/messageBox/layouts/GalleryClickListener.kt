/*
 * Forwards a click on the gallery option to the dialog's galleryClick callback.
 */
package com.belrevex.messageBox.layouts

import android.view.View

internal class GalleryClickListener(
  private val layout: PhotoPickerDialogLayout
) : View.OnClickListener {
  override fun onClick(v: View?) {
    layout.galleryClick()
  }
}
