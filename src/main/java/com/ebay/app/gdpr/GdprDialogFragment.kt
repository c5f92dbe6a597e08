/*
 * Shows a consent dialog that the user cannot cancel, and hands every user action to
 * GdprDialogPresenter, which calls back through GdprView to open the privacy page or dismiss. The
 * presenter is built lazily, on its first use in onCreate. onResume and onPause tell the presenter
 * when to start and stop watching the repository, so the dialog closes itself only while it is
 * resumed. The message text ends in a colored tappable link.
 */
package com.ebay.app.gdpr

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.widgets.CallbackClickableSpan
import com.ebay.app.gdpr.web.GdprWebActivity
import com.drarotor.android.beta.R

class GdprDialogFragment : BaseDialogFragment(), GdprView {
    private val presenter by lazy { GdprDialogPresenter(this) }

    override fun openPrivacyPolicy() {
        context?.run { GdprWebActivity.start(this) }
    }

    override fun close() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.trackLaunch()
        // Back presses and outside touches do nothing, so the dialog closes only when the
        // presenter calls close().
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the window content is set, which is why it happens here
        // before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_gdpr, container, false)
        // The ids come from a different R class than the layout does, and the !! throws if the
        // inflated layout lacks the view.
        val messageTextView = view.findViewById<TextView>(com.ebay.app.R.id.gdprMessageTextView)!!
        applyMessageSpans(messageTextView)
        view.findViewById<TextView>(com.ebay.app.R.id.gdprManageTextView)!!.setOnClickListener { presenter.onManageClicked() }
        view.findViewById<Button>(com.ebay.app.R.id.gdprAcceptButton)!!.setOnClickListener { presenter.onAcceptClicked() }
        return view
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPaused()
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    private fun applyMessageSpans(messageTextView: TextView) {
        // If the fragment has no context, the message text is left as the layout defines it.
        context?.let { ctx ->
            val linkText = getString(R.string.gdprMessageEnd)
            val messageText = getString(R.string.gdprMessageStart, linkText)
            val spannableString = SpannableString(messageText)
            // The link span covers the last linkText.length characters, which assumes
            // gdprMessageStart puts its argument at the very end. For example, with message "Read
            // our policy" (15) and link "policy" (6), the span covers 9 to 15.
            spannableString.setSpan(CallbackClickableSpan { presenter.onPrivacyLinkClicked() }, messageText.length - linkText.length, messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.accentSecondary)), messageText.length - linkText.length, messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            messageTextView.text = spannableString
            // Without LinkMovementMethod, the TextView would not send taps to the
            // CallbackClickableSpan.
            messageTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
