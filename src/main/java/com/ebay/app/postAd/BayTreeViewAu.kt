/*
 * Android view that implements the presenter's view contract. It inflates its layout, renders the
 * header, the limit-and-terms text and the click-out button, and shows or hides itself. Outcome
 * events arrive from the default EventBus only while the window is visible. They pass through a
 * replaceable event processor to the presenter, and callers can also drive it directly with
 * updateForAd.
 */
package com.ebay.app.postAd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.postAd.transmission.BasePostAdTracker
import com.ebay.app.postAd.transmission.PostAdOutcome
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BayTreeViewAu @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), BayTreePresenter.BayTreeView {

    /**
     * Created during construction with this view, before init inflates the layout. The presenter
     * only touches child views when events or updates arrive later.
     */
    protected var presenter = BayTreePresenter(this)

    init {
        inflateLayout(context)
    }

    /**
     * Open so subclasses can inflate a different layout. It must still contain the ids that the
     * methods below look up with !!.
     */
    protected open fun inflateLayout(context: Context) {
        inflate(context, R.layout.view_baytree, this)
    }

    override fun getAboveText(): String = context.getString(R.string.BayTreePostCompleteAboveCtaTextBlue)

    override fun enableButton() {
        findViewById<Button>(R.id.bayTreeButton)!!.changeVisibility(true)
    }

    /**
     * Sticky, so registering delivers the last posted outcome at once, even if it was posted while
     * this view was hidden.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: PostAdOutcome) {
        eventProcessor.dispatchEvent(event)
    }

    /**
     * Initialised after presenter, so it wraps that instance. It is replaceable, for example with
     * a no-op processor that ignores bus events.
     */
    var eventProcessor = BayTreeEventProcessor(presenter)

    /**
     * Registration follows window visibility, so events are received only while shown. The
     * isRegistered check avoids registering twice when visibility becomes VISIBLE again.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun setHeader(s: String) {
        val aboveText = findViewById<TextView>(R.id.bayTreeAboveButtonText)!!
        aboveText.text = FormatUtils.fromHtml(s)
    }

    override fun setHeaderVisibility(visibility: Boolean) {
        val aboveText = findViewById<TextView>(R.id.bayTreeAboveButtonText)!!
        aboveText.changeVisibility(visibility)
        val margin = findViewById<View>(R.id.bayTreeAboveButtonTextBottomMargin)!!
        margin.changeVisibility(visibility)
    }

    override fun show() {
        changeVisibility(true)
    }

    override fun showLimitAndTerms(limitText: String, tncText: String, tncClickOutUrl: String) {
        val spannableTnC: SpannableString = buildTermsText(tncText, tncClickOutUrl)

        findViewById<TextView>(R.id.bayTreeLimitTncTextView)!!.movementMethod = LinkMovementMethod.getInstance()
        // The limit text and a space come first, then the linked terms. LinkMovementMethod is
        // needed for the span clicks to fire.
        findViewById<TextView>(R.id.bayTreeLimitTncTextView)!!.text = SpannableStringBuilder().append(limitText + " ").append(spannableTnC)
    }

    private fun buildTermsText(text: String, url: String): SpannableString {
        val spannableString = SpannableString(text)
        // Both spans cover the whole terms text, so all of it is clickable and coloured.
        spannableString.setSpan(TermsLinkSpan(this, url, text), 0, text.length, 0)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.bay_tree_terms_link_blue)), 0, text.length, 0)
        return spannableString
    }

    /**
     * Replaces any earlier listener, so the latest ad and URL win. Tracking runs before the
     * browser intent starts.
     */
    override fun bindButton(url: String, ad: Ad, isRepost: Boolean) {
        findViewById<Button>(R.id.bayTreeButton)!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            presenter.trackAd(ad, isRepost)
            // The ad id is appended as an "adId" query parameter, keeping any query already in the
            // URL.
            intent.data = Uri.parse(url).buildUpon().appendQueryParameter("adId", ad.id).build()
            context.startActivity(intent)
        }
    }

    override fun hide() {
        changeVisibility(false)
    }

    /**
     * Inactive ads are hidden without consulting the presenter's category or price checks.
     */
    open fun updateForAd(ad: Ad, refresh: Boolean) {
        if (ad.isActive) {
            presenter.showForAd(ad, refresh)
        } else {
            this.hide()
        }
    }

    open fun setAnalytics(bayTreeAnalytics: BasePostAdTracker) {
        presenter.setAnalytics(bayTreeAnalytics)
    }

}
