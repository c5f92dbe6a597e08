/*
 * A collapsible tab with a header row (label, icon, expand arrow) and a body. The body is either a
 * web page for the slot's targetURL or a sponsored ad placed in adContainer. Tapping the header
 * toggles the body. Expanding fires onTabClicked and picks the body by whether targetURL is empty.
 * Subclasses bind the slot and handle the analytics hooks. The base fires onCtaClicked when the
 * web view navigates away from the target or the ad is opened. The shared flags expanded and
 * loadedUrl decide whether a late ad is revealed and whether a page is reloaded. dfpParamData and
 * tabIndex should be set before the first expand, because the ad request reads them.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.logging.AppLog
import com.ebay.app.common.adDetails.events.ImageKey
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.common.widgets.UrlImageView
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus

abstract class AdDetailsTabView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var labelText: TextView
    protected lateinit var labelIconView: UrlImageView
    private lateinit var expandButton: ImageView
    protected lateinit var progressBar: ProgressBar
    protected lateinit var adContainer: FrameLayout
    private lateinit var webView: WebView
    private var legalDisclaimerText: TextView? = null

    /**
     * Every assignment, including null, runs bindSlot with the new value.
     */
    var slot: AdSlot? = null
        set(value) {
            field = value
            bindSlot(value)
        }

    private var adLoader: SponsoredAdLoaderView? = null

    /**
     * Read by the ad's onShown callback, so an ad that arrives after the user collapsed the tab
     * stays hidden.
     */
    private var expanded = false
    /**
     * URL of the last finished page, or empty before any page finishes. loadTargetUrl compares
     * against it to skip reloading.
     */
    private var loadedUrl = ""

    protected var dfpParamData: SponsoredAdParams? = null
    var tabIndex: Int = 0

    init {
        orientation = VERTICAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ad_details_tab_view, this)

        // The !! makes construction throw if the inflated layout lacks any of these ids. The
        // disclaimer below is looked up nullably, so the layout may omit it.
        val labelContainer = findViewById<View>(R.id.ad_tab_label_container)!!
        labelText = findViewById<TextView>(R.id.ad_tab_label_text)!!
        labelIconView = findViewById<UrlImageView>(R.id.ad_tab_label_icon)!!
        expandButton = findViewById<ImageView>(R.id.ad_tab_label_expand_button)!!
        progressBar = findViewById<ProgressBar>(R.id.advertising_tab_progress_bar)!!
        adContainer = findViewById<FrameLayout>(R.id.ad_tab_dfp_container)!!
        webView = findViewById<WebView>(R.id.ad_tab_webview_container)!!

        setupWebView()

        legalDisclaimerText = findViewById(R.id.ad_legal_disclaimer_text)
        legalDisclaimerText?.apply {
            // Fills the disclaimer format string with the app name.
            text = String.format(resources.getString(R.string.ad_tab_legal_disclaimer), resources.getString(R.string.app_name))
        }

        labelContainer.setOnClickListener { toggle() }
    }

    protected abstract fun bindSlot(slot: AdSlot?)

    protected abstract fun onTabClicked()

    protected abstract fun onCtaClicked()

    protected fun toggle() {
        if (expanded) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * Hides the body only. The web page and loadedUrl are kept, so re-expanding to the same URL
     * shows the page without reloading.
     */
    private fun collapse() {
        expanded = false
        expandButton.rotation = 0f
        adContainer.visibility = GONE
        legalDisclaimerText?.visibility = GONE
        progressBar.visibility = GONE
        webView.visibility = GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWebView() {
        // Consume move events on the web view
        webView.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
        // onPageFinished hides the spinner and records the URL that finished loading.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                loadedUrl = url ?: ""
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Any link other than the slot's target is posted and counted as a CTA click
                if (url != slot?.targetURL) {
                    EventBus.getDefault().post(ImageKey(url.orEmpty()))
                    onCtaClicked()
                    // Returning true cancels the navigation inside the web view. Returning false
                    // for the target URL lets the web view load it itself.
                    return true
                }
                return false
            }
        }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
    }

    /**
     * onTabClicked fires on every expand, not only the first one.
     */
    private fun expand() {
        expanded = true
        onTabClicked()
        expandButton.rotation = 180f
        val url = slot?.targetURL ?: ""
        if (url.isEmpty()) {
            loadSponsoredAd()
        } else {
            loadTargetUrl(url)
        }
    }

    /**
     * Destroys any earlier loader first, so each expand requests a fresh ad. The container is only
     * made visible in onShown, and only while still expanded.
     */
    private fun loadSponsoredAd() {
        webView.visibility = GONE
        adLoader?.let {
            it.destroy()
            adContainer.removeView(it)
            adLoader = null
        }

        context?.let {
            progressBar.visibility = View.VISIBLE
            adLoader = SponsoredAdLoaderView(it)
            adContainer.addView(adLoader)
            adLoader?.adVisibilityListener = object : SponsoredAdLoaderView.AdVisibilityListener {
                override fun onShown() {
                    progressBar.visibility = View.GONE
                    if (expanded) {
                        adContainer.visibility = View.VISIBLE
                        legalDisclaimerText?.visibility = View.VISIBLE
                    }
                    AppLog.debug("AdDetailsTabView", "Advertising tab ad loaded")
                }

                override fun onHidden() {
                    progressBar.visibility = View.GONE
                }
            }
            // The request is built from dfpParamData, tabIndex and the context through the
            // configured placement strategy. Opening the ad is reported as a CTA click.
            adLoader?.display(SponsoredAdConfig.getInstance().vipPlacementStrategy.createAd(SponsoredAdFactory.createVipAdvertisingTabAd(dfpParamData, tabIndex, context)), object : BaseSponsoredAd.AdOpenedListener {
                override fun onAdOpened() {
                    onCtaClicked()
                }
            })
        }
    }

    /**
     * Example: expand, the page finishes, collapse, expand again. The URL equals loadedUrl, so
     * there is no spinner and no reload.
     */
    private fun loadTargetUrl(url: String) {
        webView.visibility = View.VISIBLE
        adContainer.visibility = GONE
        if (url != loadedUrl) {
            progressBar.visibility = View.VISIBLE
            webView.loadUrl(url)
        }
    }

    /**
     * Read when the ad request is built and by subclasses for analytics.
     */
    fun setDfpParams(dfpParamData: SponsoredAdParams) {
        this.dfpParamData = dfpParamData
    }

    fun setLabelText(label: String?) {
        labelText.text = label
    }

    /**
     * Releases the loader and drops the reference, so a later expand creates a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adLoader?.let {
            it.release()
            adContainer.removeView(it)
        }
        adLoader = null
    }
}
