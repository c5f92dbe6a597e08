/*
 * Shows the post or edit success screen for one ad. Its state (the ad, the new-or-edit flag, the
 * user-managed flag and the email) comes from the arguments on first creation and from the saved
 * bundle after recreation. restoreState reads both with the same keys. Once the view is inflated,
 * PostSuccessPresenter decides the message and next step and calls back through showMessage and
 * openNextStep. The fragment also posts sticky EventBus events for ad tips and, when the
 * partnership is enabled, a sponsored ad.
 */
package com.ebay.app.postAd.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.base.BaseFragment
import com.ebay.app.landing.event.DefaultDfpRequest
import com.ebay.app.myAds.tips.AdTipInfo
import com.ebay.app.postAd.fragments.flow.PostSuccessPresenter
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus

class PostCompleteFragment : BaseFragment(), PostSuccessPresenter.PostSuccessView {
    private var ad: Ad? = null
    private var userEmailAddress: String? = null
    private var isNewAd = false
    private var isUserManagedAd = false
    private lateinit var rootView: View

    /**
     * Created with the fragment itself. Its callbacks read the lateinit rootView, so they must
     * only run after onCreateView has inflated it.
     */
    private val presenter = PostSuccessPresenter(this)

    private fun showSponsoredAd() {
        if (SponsoredAdConfig.getInstance().isPartnershipEnabled) {
            // The placement is the bottom slot of the success page. The request is sticky, so a
            // subscriber that registers later still receives it.
            val params = SponsoredAdParams(SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, ad)
            EventBus.getDefault().postSticky(DefaultDfpRequest(params))
        }
    }

    internal fun trackPostAdCta() {
        AnalyticsBuilder().sendEvent("PostAdCTAClicked")
    }

    private fun trackPostSuccess() {
        // isNewAd selects the page name, so an edit sends EditAdSuccess instead.
        val eventName = if (isNewAd) "PostAdSuccess" else "EditAdSuccess"
        val analyticsBuilder = AnalyticsBuilder()
        analyticsBuilder.withAd(ad)
        analyticsBuilder.sendPageView(eventName)
    }

    override fun showMessage(message: String?) {
        (rootView.findViewById<View>(R.id.splashMessage) as TextView).text = message
    }

    override fun openNextStep() {
        rootView.findViewById<View>(R.id.success)!!.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Only a fresh creation reads the arguments and sends the success page view, so recreation
        // after a rotation does not count the page twice.
        if (savedInstanceState == null && args != null) {
            restoreState(args)
        }
        if (savedInstanceState == null) {
            trackPostSuccess()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // On recreation the state comes from the saved bundle here, because onCreate skipped
            // the arguments.
            restoreState(savedInstanceState)
        }

        rootView = inflater.inflate(R.layout.syi_ad_complete, container, false)

        // Offset the content below the status bar and toolbar
        val scrollView = rootView.findViewById<ScrollView>(R.id.post_ad_complete_scrollview)
        scrollView?.apply {
            val scrollViewParams = layoutParams as ViewGroup.MarginLayoutParams
            scrollViewParams.topMargin = statusBarPlusToolbarHeight
        }

        rootView.findViewById<TextView>(R.id.postAnotherAd)!!.setOnClickListener(PostAnotherAdClickListener(this))

        // Placed after rootView is assigned, because the presenter's view callbacks read rootView.
        presenter.onPostComplete(ad, isNewAd, isUserManagedAd, userEmailAddress ?: "")
        EventBus.getDefault().postSticky(AdTipInfo(ad, null))

        // A payable ad swaps the icon for the pending drawable tinted red.
        if (presenter.isAdPayable(ad)) {
            rootView.findViewById<ImageView>(R.id.complete_icon)!!.setImageDrawable(
                    ViewUtils.getTintedDrawableWithColor(R.drawable.complete_pending, R.color.errorRed)
            )
        }
        showSponsoredAd()
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones read in restoreState; changing only one side loses that value
        // on recreation.
        outState.putParcelable("ad", ad)
        outState.putBoolean("isNewAd", isNewAd)
        outState.putBoolean("isUserManagedAd", isUserManagedAd)
        outState.putString("UserEmailAddress", userEmailAddress)
    }

    private fun restoreState(args: Bundle?) {
        // Absent keys leave ad and email null and both flags false.
        if (args != null) {
            ad = args.getParcelable("ad")
            isNewAd = args.getBoolean("isNewAd")
            isUserManagedAd = args.getBoolean("isUserManagedAd")
            userEmailAddress = args.getString("UserEmailAddress")
        }
    }
}
