/*
 * Shows an Anko alert whose custom view is a camera-or-gallery picker, and it does so as soon as
 * create builds the instance. Each option dismisses the dialog before running the caller's
 * callback, and cancelling also dismisses it.
 */
package com.belrevex.messageBox.dialogs

import android.content.Context
import android.content.DialogInterface
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.layouts.PhotoPickerDialogLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

/**
 * Dialog with two options to choose: camera or gallery.
 */
class OptionsDialog private constructor(
    private val context: Context,
    private val cameraClick: () -> Unit,
    private val galleryClick: () -> Unit,
) {

    /**
     * lateinit because the click lambdas capture it before show() returns. They only run on a user
     * tap, which comes after the assignment.
     */
    private lateinit var dialog: DialogInterface

    init {
        val ankoContext = AnkoContext.create(context, false)
        // Showing happens inside the initializer, so constructing the object already displays the
        // dialog.
        dialog = ankoContext.ctx.alert {
            customView = PhotoPickerDialogLayout(
                cameraClick = {
                    dialog.dismiss()
                    cameraClick()
                },
                galleryClick = {
                    dialog.dismiss()
                    galleryClick()
                }
            ).createContextView(context)
            onCancelled { dialog.dismiss() }
        }.show()
    }

    companion object {
        fun create(context: Context, cameraClick: () -> Unit, galleryClick: () -> Unit): OptionsDialog {
            return OptionsDialog(context, cameraClick, galleryClick)
        }
    }
}
