// Stand-in for Anko (org.jetbrains.anko), which no registry serves: alert dialogs built with a
// block.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class AlertBuilder<out D : DialogInterface>(ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    /**
     * Anko marks this getter as an error at compile time; here a read compiles and throws.
     */
    var customView: View
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            builder.setView(value)
        }

    fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        builder.setOnCancelListener(handler)
    }

    fun show(): D {
        @Suppress("UNCHECKED_CAST")
        return builder.show() as D
    }
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AlertBuilder<DialogInterface>(this).apply(init)
