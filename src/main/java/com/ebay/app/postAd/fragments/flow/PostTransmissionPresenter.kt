/*
 * Turns PostAdOutcome events from the EventBus into what PostInProgressFragment shows: progress
 * text, the posted ad, a network error, or a hand-off to another activity. restoreState() should
 * run before onResume(), because onResume clears the draft using the restored isNewAd flag and
 * then replays any sticky outcome through handleEvent. pendingAd, also set in restoreState, is
 * read only when posting the sponsored ad request.
 */
package com.ebay.app.postAd.fragments.flow

import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.featurePurchase.PurchaseNotificationIntentBuilder
import com.ebay.app.landing.event.DefaultDfpRequest
import com.ebay.app.postAd.fragments.PostInProgressFragment
import com.ebay.app.postAd.models.DraftAd
import com.ebay.app.postAd.transmission.PostAdOutcome
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus

class PostTransmissionPresenter(
    private val view: PostInProgressFragment,
    private val appConfig: SponsoredAdConfig = SponsoredAdConfig.getInstance(),
    private val eventBus: EventBus = EventBus.getDefault()
) {

    private var pendingAd: Ad? = null

    private var isNewAd: Boolean = true

    private fun showProgress(outcome: PostAdOutcome) {
        val context = view.context
        val progressTitle = context?.getString(R.string.postInProgressTitle) ?: ""
        // New outcomes show the completing text. Other outcomes fill the image-progress string
        // with pageSize and startOffset as text arguments.
        val progressSubtitle = if (outcome.isNew) {
            view.context?.getString(R.string.postAsyncProgressCompletingContent) ?: ""
        } else {
            view.context?.getString(R.string.postAsyncProgressImageContent, outcome.pageSize.toString(), outcome.startOffset.toString()) ?: ""
        }
        view.setProgressText(progressTitle, progressSubtitle)
    }

    fun restoreState(bundle: Bundle?) {
        // A missing bundle and a missing key both count as a new ad.
        isNewAd = bundle == null || bundle.getBoolean("isNewAd", true)
        pendingAd = bundle?.getParcelable("ad")
    }

    fun postSponsoredAdEvent() {
        // Copied to a local so the null check smart-casts. Nothing is posted without an ad or with
        // partnership off.
        val pendingAd = pendingAd
        if (pendingAd != null && appConfig.isPartnershipEnabled) {
            val params = SponsoredAdParams(SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, pendingAd)
            eventBus.post(DefaultDfpRequest(params))
        }
    }

    private fun startActivityAndFinish(intent: Intent?) {
        // A null intent leaves the fragment open and unchanged.
        if (intent != null) {
            view.startActivity(intent)
            view.finish()
        }
    }

    private fun showPostedAd(ad: Ad?) {
        ad?.let { view.openPostComplete(it) }
    }

    private fun showPostSuccess() {
        view.showCancelledState()
    }

    private fun startNextActivity(outcome: PostAdOutcome) {
        val purchaseNotificationIntentBuilder = PurchaseNotificationIntentBuilder(outcome.ad)
        val intent = purchaseNotificationIntentBuilder.createNotificationIntent(outcome.retryCount, false)
        view.startActivity(intent)
        view.finish()
    }

    private fun handleTransmissionError(outcome: PostAdOutcome) {
        val failure = outcome.failure
        val apiError = failure?.apiError
        // Only a network-failure code keeps the user here with an error. Any other failure,
        // including one with no api error, goes to the retry intent.
        if (apiError?.errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR)  {
            view.showNetworkError(outcome.failure)
        } else {
            startActivityAndFinish(outcome.failure?.createRetryIntent())
        }
    }

    fun onResume() {
        DraftAd.getInstance().clearDraft(isNewAd)
        val event = eventBus.getStickyEvent(PostAdOutcome::class.java)
        if (event != null) {
            handleEvent(event)
        }
    }

    fun handleEvent(event: PostAdOutcome) {
        // Removing the sticky event first stops the next onResume from handling the same outcome
        // again.
        eventBus.removeStickyEvent(event)

        // Branches are checked in order, so a retry that should offer a purchase opens the
        // purchase notification activity instead of the posted ad. Failures are looked at only for
        // outcomes that are neither retries nor submitted.
        when {
            event.isRetry && PurchaseNotificationIntentBuilder(event.ad).shouldOfferPurchase() -> {
                startNextActivity(event)
            }
            event.isRetry -> {
                showPostedAd(event.ad)
            }
            event.isSubmitted -> {
                showPostSuccess()
            }
            event.hasFailure() -> {
                handleTransmissionError(event)
            }
            else -> {
                showProgress(event)
            }
        }
    }
}
