package com.ebay.app.postAd.widgets

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.widgets.MaterialEditText
import com.drarotor.android.beta.R

class PostEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MaterialEditText(context, attrs, defStyleAttr) {
    /**
     * Every instance, from XML or code, hides the underline and error text and uses the post-ad
     * hint colour and floating-label bottom padding.
     */
    init {
        setExtraBottomPaddingForFloatingLabel(resources.getDimensionPixelOffset(R.dimen.postad_spoke_label_floating_label_bottom_padding))
        setHideUnderline(true)
        setHideErrorText(true)
        setBaseHintTextColor(resources.getColor(R.color.post_label_views_hint_color))
        setUseCustomHintTextColor(true)
        setAccentTypeface(AppConfig.getInstance().typefaceProvider.createPaymentProvider(context))
    }
}
