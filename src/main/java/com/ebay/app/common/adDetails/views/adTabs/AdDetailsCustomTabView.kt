/*
 * Shows a tab's label and icon and reports tab and call-to-action clicks to analytics. The base
 * view calls bindSlot each time slot is assigned, and calls onTabClicked and onCtaClicked on user
 * actions. Each click handler builds a new AnalyticsBuilder from the slot, dfpParamData and
 * tabIndex as they are at that moment, so values set after binding still count.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.common.utils.FormatUtils

class AdDetailsCustomTabView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : AdDetailsTabView(context, attrs, defStyleAttr) {

    /**
     * Rebuilt on every read, so each event uses the current slot, category and tab index. The
     * category ID is added only when it is non-empty.
     */
    private val analyticsBuilder: AnalyticsBuilder
        get() {
            val category = dfpParamData?.categoryId
            val label = slot?.analyticsLabel

            // Fall back to the visible label when no analytics label is set
            val finalLabel = if (label.isNullOrEmpty()) slot?.labelText else label

            return AnalyticsBuilder().apply {
                withType("VIP")
                withLabel(finalLabel)
                withTab(this@AdDetailsCustomTabView.tabIndex)
                if (!category.isNullOrEmpty()) {
                    withCategoryId(category)
                }
            }
        }

    /**
     * A null slot leaves the label and icon exactly as they were.
     */
    override fun bindSlot(slot: AdSlot?) {
        slot?.let {
            setLabelText(it.labelText)
            val iconUrl = it.labelIcon
            // Empty icon URLs are skipped. No Glide load starts while FormatUtils.isActivityGone
            // reports the context's activity as gone.
            if (iconUrl.isNotEmpty() && !FormatUtils.isActivityGone(context)) {
                GlideApp.with(context)
                        .load(iconUrl)
                        .withFitCenter()
                        .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(labelIconView)
            }
        }
    }

    override fun onTabClicked() {
        analyticsBuilder.trackEvent("TabClick")
    }

    override fun onCtaClicked() {
        analyticsBuilder.trackEvent("TabCTAClick")
    }
}
