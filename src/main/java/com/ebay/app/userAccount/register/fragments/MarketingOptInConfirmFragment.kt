/*
 * Shows a marketing opt-in confirmation screen whose legal sentence carries clickable terms and
 * privacy spans, and whose exit, cancel and continue buttons get listeners bound to this fragment.
 * It implements ClickActionsPresenter.ClickActionsView and hands itself to its presenter. Two of
 * the view callbacks start WebViewActivity with a WebViewContent extra. The other two set a result
 * code and finish.
 */
package com.ebay.app.userAccount.register.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.userAccount.register.fragments.presenters.ClickActionsPresenter
import com.drarotor.android.beta.R

class MarketingOptInConfirmFragment : BaseRegistrationFragment(), ClickActionsPresenter.ClickActionsView {

    /**
     * Built at construction, before any view exists, with this fragment as its view.
     */
    val presenter = ClickActionsPresenter(this)

    private lateinit var rootView: View

    @StringRes
    private val legalTextResId = R.string.Registration_spannable_marketing_opt_in_legal

    /** Fields backed by resources */
    private val termsString  by lazy { getString(R.string.terms_of_use)}
    /**
     * Both labels are lazy because getString needs an attached context, which is absent while
     * fields initialize; updateLegalText reads them first.
     */
    private val privacyString  by lazy { getString(R.string.privacy_policy)}

    private val termsSpan = SecondActionSpan(this)
    private val privacySpan = FirstActionSpan(this)

    private lateinit var registrationTermsAndPolicy: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.marketing_opt_in_confirm_fragment, container, false)

        // Must be assigned before updateLegalText, which writes into this view.
        registrationTermsAndPolicy = rootView.findViewById<TextView>(R.id.registrationTermsAndPolicy)!!
        updateLegalText()

        rootView.findViewById<ImageButton>(R.id.registration_social_modal_exit)!!.setOnClickListener(FirstActionClickListener(this))
        rootView.findViewById<Button>(R.id.registration_social_modal_cancel)!!.setOnClickListener(SecondActionClickListener(this))
        rootView.findViewById<Button>(R.id.registration_social_modal_continue)!!.setOnClickListener(ThirdActionClickListener(this))

        return rootView
    }

    @SuppressLint("StringFormatMatches")
    fun updateLegalText() {
        // The resource is formatted with both labels, so each appears verbatim in the text and
        // applyLinkSpans can locate it with indexOf.
        val legalText = SpannableString(getString(legalTextResId, termsString, privacyString))
        applyLinkSpans(legalText, registrationTermsAndPolicy)
    }

    private fun applyLinkSpans(legalText: SpannableString, textView: TextView) {
        // indexOf finds only the first occurrence and returns -1 if absent, which makes setSpan
        // throw; if the terms label starts at 10 and is 12 long, its span covers 10 to 22.
        val termsIndex = legalText.indexOf(termsString)
        val privacyIndex = legalText.indexOf(privacyString)
        legalText.setSpan(termsSpan, termsIndex, termsIndex + termsString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        legalText.setSpan(privacySpan, privacyIndex, privacyIndex + privacyString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps on the TextView to clickable spans in its text; without
        // it the spans never receive clicks.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(legalText, TextView.BufferType.SPANNABLE)
        textView.setLinkTextColor(getColor(R.color.accentSecondary))
    }

    override fun openFacebook() {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("WebViewContent", "PrivacyPolicy")
        startActivity(intent)
    }

    override fun openTerms() {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("WebViewContent", "TermsAndConditions")
        startActivity(intent)
    }

    override fun goBack() {
        // The two exits use different result codes, 8762 here and 8761 in openHelpScreen, so the
        // results can be told apart.
        setResult(8762, Intent())
        finish()
    }

    override fun openHelpScreen() {
        setResult(8761, Intent())
        finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
