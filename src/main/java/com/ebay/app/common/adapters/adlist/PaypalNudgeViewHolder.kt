/*
 * List holder for the nudge card. Each bind creates a new presenter, which calls back into the
 * setters here to show the card or the dismiss area and to attach or clear the click listener.
 * Each setter stores the value and applies it to a view found by id. A visible card is announced
 * on the default EventBus.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View
import android.widget.ImageView

import com.ebay.app.cache.events.PaypalNudgeEvent
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.models.MyAdsPaypalNudge
import com.ebay.app.common.utils.ViewUtils
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus

class PaypalNudgeViewHolder(private val view: View) : BaseAdHolder<MyAdsPaypalNudge>(view) {

    /**
     * These mirror the last values pushed by the presenter; only dismissVisibility can be read
     * from outside.
     */
    private var clickListener: View.OnClickListener? = null
    private var displayVisibility: Int = View.GONE
    private var dismissVisibility: Int = View.GONE

    override fun getDisplayType(): AdListRecyclerViewAdapter.DisplayType =
        AdListRecyclerViewAdapter.DisplayType.MY_ADS_PAYPAL_NUDGE

    /**
     * A null model leaves the views as the previous bind set them.
     */
    override fun bind(nudge: MyAdsPaypalNudge?) {
        nudge?.let { PaypalNudgePresenter(this).bind(nudge) }
    }

    fun postNudgeEvent(nudge: MyAdsPaypalNudge) {
        EventBus.getDefault().post(PaypalNudgeEvent(nudge))
    }

    fun getDismissVisibility(): Int = dismissVisibility

    fun setCardVisibility(visibility: Int) {
        displayVisibility = visibility
        // Views are looked up on every call; the assertion throws if the id is absent.
        val nudgeView = view.findViewById<View>(R.id.my_ads_paypal_nudge_card)!!
        nudgeView.visibility = visibility
    }

    fun setDismissVisibility(visibility: Int) {
        dismissVisibility = visibility
        view.findViewById<View>(R.id.my_ads_paypal_dismiss_contaner)!!.visibility = visibility
        // The tinted icon is rebuilt and set on every call, even when the area is hidden.
        val dismissIcon = ViewUtils.getTintedDrawableWithColor(
            R.drawable.ic_user_profile_settings_white,
            R.color.halfTransparentBlack
        )
        view.findViewById<ImageView>(R.id.my_ads_paypal_dismiss_image)!!.setImageDrawable(dismissIcon)
    }

    fun setCardClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        view.findViewById<View>(R.id.my_ads_paypal_nudge_card)!!.setOnClickListener(listener)
    }
}
