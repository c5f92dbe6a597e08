/*
 * Shows the sign-up web page and turns a successful sign-up into a native dialog.
 * RegistrationWebViewClient, set in setupWebView, sends handler a message with what 0 and the
 * URL's email parameter once a URL contains result=success. The handler holds the fragment weakly,
 * is paused from onPause until onResume, and builds the success ActionDialog. The OK tap returns
 * through onClick, which finishes this screen and opens HomeActivity.
 */
package com.ebay.app.userAccount.register.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.webkit.WebViewDatabase
import com.ebay.app.base.WebViewFragment
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.PausableHandler
import com.ebay.app.home.activities.HomeActivity
import com.drarotor.android.beta.R
import java.lang.ref.WeakReference

/**
 * A fragment to view the sign up page from the web.
 */
class RegistrationWebFragment : WebViewFragment() {

    class RegistrationHandler : PausableHandler() {
        /**
         * attachFragment in onResume sets this. A processMessage call before the first attach
         * throws, because the property is lateinit. If the reference has been cleared, the message
         * is dropped.
         */
        private lateinit var mRegistrationFragmentWeakReference: WeakReference<RegistrationWebFragment>

        fun attachFragment(f: RegistrationWebFragment) {
            mRegistrationFragmentWeakReference = WeakReference(f)
        }

        override fun processMessage(msg: Message) {
            val fragment = mRegistrationFragmentWeakReference.get()
            // Only what 0 produces a dialog. With no email in the bundle, the unknown-email text
            // is shown. Otherwise the email is formatted into the success text.
            if (fragment != null && msg.what == 0) {
                val resources = fragment.resources
                var email: String? = null
                if (msg.data != null) {
                    email = msg.data.getString("email")
                }
                val message = if (email == null) resources.getString(R.string.registration_unknown_email) else resources.getString(R.string.registration_success_message, email)
                val title = resources.getString(R.string.registration_success_title)
                val dialogBuilder = ActionDialog.ActionDialogBuilder(DIALOG_SUCCESS_DIALOG_ID)
                dialogBuilder.setTitle(title)
                dialogBuilder.setMessage(message)
                dialogBuilder.setPositiveButton(resources.getString(R.string.OK))
                // The OK tap is later matched against DIALOG_SUCCESS_DIALOG_ID in onClick.
                dialogBuilder.setPositiveListener(RegistrationWebFragment::class.java)
                val actionDialog = dialogBuilder.build()
                actionDialog.showReplacing(fragment.activity, fragment.fragmentManager)
            }
        }

        override fun shouldQueueMessage(message: Message): Boolean {
            // Returns true for every message, including the success message sent by
            // RegistrationWebViewClient.
            return true
        }
    }

    companion object {
        /**
         * The dialog builder and onClick share this id, and the two must match for OK to close the
         * screen.
         */
        const val DIALOG_SUCCESS_DIALOG_ID = "successDialog"

    }

    /**
     * Internal so that RegistrationWebViewClient can send the success message to it.
     */
    internal val handler = RegistrationHandler()

    private fun openHomeScreen() {
        val intent = Intent(context, HomeActivity::class.java)
        // CLEAR_TOP brings an existing HomeActivity in the task to the front and removes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    // region Setup
    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        // Password and form saving are turned off, and the app's stored form data is cleared, so
        // the WebView keeps none of the sign-up entries.
        webView.settings.savePassword = false
        webView.settings.saveFormData = false
        // LongClickConsumer returns true, so long presses are consumed. Long-clicking is also
        // disabled on the view.
        webView.setOnLongClickListener(LongClickConsumer)
        webView.isLongClickable = false
        WebViewDatabase.getInstance(CoreApplication.getInstance()).clearFormData()
        webView.setOnTouchListener(TouchConsumer)
        // This client intercepts the success URL and the login URL.
        webView.webViewClient = RegistrationWebViewClient(this)
    }
    // endregion

    // region Lifecycle Methods
    override fun onPause() {
        super.onPause()
        handler.pause()
    }

    override fun onResume() {
        super.onResume()
        // Attaching before resume lets processMessage reach this instance once the handler runs
        // again.
        handler.attachFragment(this)
        handler.resume()
    }
    // endregion

    // region ActionDialog Listener
    /* Called when the OK button is clicked */
    override fun onClick(dialogName: String, which: Int, bundle: Bundle?) {
        // Only the success dialog is handled here. Clicks from other dialogs go to
        // WebViewFragment.
        if (DIALOG_SUCCESS_DIALOG_ID == dialogName) {
            finish()
            openHomeScreen()
        } else {
            super.onClick(dialogName, which, bundle)
        }
    }
    // endregion

}
