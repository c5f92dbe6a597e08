/*
 * Forwards a click on the camera option to the dialog's cameraClick callback.
 */
package com.belrevex.messageBox.layouts

import android.view.View

internal class CameraClickListener(
  private val layout: PhotoPickerDialogLayout
) : View.OnClickListener {
  override fun onClick(v: View?) {
    layout.cameraClick()
  }
}
