/*
 * The UK registration start screen: it labels the marketing opt-in checkbox, turns the link phrase
 * in the opt-in message into a tappable span, and shows the checkbox and message. It also opens
 * the opt-in confirmation screen, whose result tells the social-login presenter to continue or
 * cancel the pending login. Every view is found through requireView(), so these methods need the
 * fragment's view to exist.
 */
package com.ebay.app.userAccount.register.fragments

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.ebay.app.userAccount.register.activities.MarketingOptInConfirmActivity
import com.ebay.app.userAccount.register.fragments.presenters.SocialLoginFragmentPresenter
import com.drarotor.android.beta.R

class RegistrationGetStartedFragmentUK : RegistrationGetStartedFragment(), SocialLoginFragmentPresenter.SocialLoginView {

    /**
     * Lazy because getString needs the fragment attached to a context, which it is not yet at
     * construction.
     */
    private val thisLinkLazy by lazy { getString(R.string.Registration_this_link) }
    private val thisLinkString: String get() = thisLinkLazy
    private val promoMessageRes: Int = R.string.Registration_opt_in_promo_message
    private val linkSpan = RegistrationLinkSpan(this)
    private val presenterLazy by lazy { SocialLoginFragmentPresenter(this) }
    override val presenter: SocialLoginFragmentPresenter get() = presenterLazy

    override fun bindMarketingOptInLabel() {
        val cb: CheckBox = requireView().findViewById(com.ebay.app.R.id.registrationGetStartedMarketingOptInCheckBox)!!
        cb.text = getString(R.string.Registration_opt_in_promo)
        // The link phrase is the format argument, so the finished message always holds it for the
        // span search below.
        val message: String = getString(promoMessageRes, thisLinkString)
        val spannable = SpannableString(message)
        val optInText: TextView = requireView().findViewById(com.ebay.app.R.id.registrationGetStartedMarketingOptInText)!!
        applyLinkSpan(spannable, optInText)
    }

    private fun applyLinkSpan(spannable: SpannableString, optInText: TextView) {
        // The span covers exactly the phrase; for example, a 9-character phrase found at index 40
        // is spanned over 40 to 49.
        val start = spannable.indexOf(thisLinkString)
        spannable.setSpan(
                linkSpan,
                start,
                start + thisLinkString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would draw the span but would not pass taps to
        // it.
        optInText.movementMethod = LinkMovementMethod.getInstance()
        optInText.setText(spannable, TextView.BufferType.SPANNABLE)
        optInText.setLinkTextColor(getColor(R.color.accentSecondary))

    }

    /**
     * This hides only the message text; the checkbox's visibility is set separately.
     */
    override fun setOptInVisible(show: Boolean) {
        requireView().findViewById<TextView>(com.ebay.app.R.id.registrationGetStartedMarketingOptInText)!!.visibility =
                if (show) View.VISIBLE else View.GONE
    }

    override fun openMarketingOptIn() {
        // When the fragment is detached there is no context, and nothing is launched.
        context?.let { ctx ->
            startActivityForResult(Intent(ctx, MarketingOptInConfirmActivity::class.java), 12001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result, such as a back press, leaves the pending social login
        // as it is.
        super.onActivityResult(requestCode, resultCode, data)
        // The opt-in screen answers with 8761 to go on with the pending social login, 8762 to drop it
        if (requestCode == 12001 && resultCode == 8761) {
            presenter.continueSocialLogin()
        } else if (requestCode == 12001 && resultCode == 8762) {
            presenter.cancelSocialLogin()
        }
    }

    override fun showMarketingCheckbox() {
        val cb = requireView().findViewById<CheckBox>(com.ebay.app.R.id.registrationGetStartedMarketingOptInCheckBox)!!
        cb.visibility = View.VISIBLE
    }

    companion object
}
