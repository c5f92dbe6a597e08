package com.ebay.app.prebid.listing

import android.content.Intent
import android.view.View
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.postAd.activities.PostActivity

/**
 * [View.OnClickListener] implementation for the post-ad call-to-action view
 * in [SponsoredAdViewHolder].
 *
 * Starts [PostActivity] when a [BaseActivity] can be resolved from the holder's context.
 */
internal class CtaClickListener(private val holder: SponsoredAdViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing happens unless the holder's context resolves to a BaseActivity. That activity
        // both builds and starts the Intent.
        FormatUtils.getBaseActivity(holder.context)?.let {
            it.startActivity(Intent(it, PostActivity::class.java))
        }
    }
}
