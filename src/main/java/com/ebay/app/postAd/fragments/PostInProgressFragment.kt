/*
 * Shows upload progress while an ad is being transmitted and reacts to PostAdOutcome events from
 * EventBus. The fragment listens only while resumed and hands every event to
 * PostTransmissionPresenter, which gets its starting state from the arguments in onCreate. The
 * presenter then drives the screen through setProgressText, showNetworkError, showCancelledState
 * and openPostComplete. The error state wires retry and cancel listeners that hold the failure
 * outcome.
 */
package com.ebay.app.postAd.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.base.BaseFragment
import com.ebay.app.postAd.activities.PostCompleteActivity
import com.ebay.app.postAd.fragments.flow.PostTransmissionPresenter
import com.ebay.app.postAd.transmission.PostAdOutcome
import com.ebay.app.userAccount.UserManager
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

class PostInProgressFragment : BaseFragment() {

    /**
     * Lazy, so the presenter is built on first use, in onCreate, with this fragment as its view.
     */
    private val presenter: PostTransmissionPresenter by lazy { PostTransmissionPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.restoreState(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.syi_ad_in_progress, container, false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PostAdOutcome) {
        presenter.handleEvent(event)
    }

    override fun onPause() {
        super.onPause()
        val eventBus = EventBus.getDefault()
        // The isRegistered checks keep register and unregister balanced, since EventBus rejects
        // registering the same subscriber twice. Non-sticky outcomes posted while the fragment is
        // paused are not delivered here.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStart() {
        presenter.onResume()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.postSponsoredAdEvent()
    }

    fun openPostComplete(ad: Ad) {
        val userManager = UserManager.getInstance()
        // The login state travels with the ad to the success screen.
        startActivity(PostCompleteActivity.createIntent(ad, userManager.isLoggedIn))
    }

    fun setProgressText(progressTitleText: String, progressSubTitleText: String) {
        // Any earlier network error panel is hidden before the new texts are shown.
        requireView().findViewById<View>(R.id.networkErrorContainer)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.progressTitle)!!.text = progressTitleText
        requireView().findViewById<TextView>(R.id.progressSubTitle)!!.text = progressSubTitleText
    }

    fun showNetworkError(transmissionInfo: PostAdOutcome.PostFailure?) {
        requireView().findViewById<View>(R.id.networkErrorContainer)!!.visibility = View.VISIBLE
        // Each call attaches fresh listeners holding this failure, replacing any earlier ones.
        requireView().findViewById<View>(R.id.retryButton)!!.setOnClickListener(RetryClickListener(this, transmissionInfo))
        requireView().findViewById<View>(R.id.cancelButton)!!.setOnClickListener(CancelClickListener(this, transmissionInfo))
    }

    fun showCancelledState() {
        requireView().findViewById<TextView>(R.id.progressTitle)!!.text = getString(R.string.postAsyncCancelContent)
        requireView().findViewById<TextView>(R.id.progressSubTitle)!!.text = ""
        requireView().findViewById<View>(R.id.postProgressBar)!!.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.postProgressIcon)!!.imageResource = R.drawable.ic_upload_cancelled_72dp
    }
}
