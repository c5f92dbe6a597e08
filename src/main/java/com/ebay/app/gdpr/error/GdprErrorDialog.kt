/*
 * Shows a non-cancellable error dialog whose close icon and "got it" text both go through
 * GdprErrorDialogPresenter, which calls back close() to dismiss it. On dismissal it looks up a
 * DismissListener by the class name that create() stored in the arguments and notifies it, so
 * callers should build the dialog through create().
 */
package com.ebay.app.gdpr.error

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.DismissListener

class GdprErrorDialog : BaseDialogFragment(), GdprErrorView {

    private val presenter: GdprErrorDialogPresenter by lazy { GdprErrorDialogPresenter(this) }

    override fun close() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches are ignored, so only the two buttons dismiss the
        // dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is set, so this runs ahead of inflating
        // and leaves the dialog without a title bar.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.dialog_gdpr_error, container, false)
        rootView.run {
            // The !! makes a layout lacking this id fail at once with an exception.
            val gdprErrorCloseImageView = this.findViewById<ImageView>(R.id.gdprErrorCloseImageView)!!
            gdprErrorCloseImageView.setOnClickListener {
                presenter.onCloseClicked()
            }
            val gdprErrorGotItTextView = this.findViewById<TextView>(R.id.gdprErrorGotItTextView)!!
            gdprErrorGotItTextView.setOnClickListener {
                presenter.onGotItClicked()
            }
        }
        return rootView
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // Without a dismissListener argument the lookup gets null and no listener is notified.
        findListener(arguments?.getString("dismissListener"), DismissListener::class.java)?.onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        internal fun create(dismissListener: Class<out DismissListener>): GdprErrorDialog {
            val gdprErrorDialog = GdprErrorDialog()
            val args = Bundle()
            // The class name is kept in the arguments Bundle, so it survives fragment recreation.
            args.putString("dismissListener", dismissListener.name)
            gdprErrorDialog.arguments = args
            return gdprErrorDialog
        }
    }
}
