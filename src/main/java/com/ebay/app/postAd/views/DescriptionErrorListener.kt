/*
 * Recolours the description label whenever the description field reports an error. The label uses
 * the field's error colour while the field has an error and the hint colour otherwise. The message
 * argument is ignored; only hasError decides the colour.
 */
package com.ebay.app.postAd.views

import androidx.core.content.ContextCompat
import com.ebay.app.postAd.widgets.PostEditText
import com.drarotor.android.beta.R

internal class DescriptionErrorListener(private val mView: PostAdDescriptionView) :
    PostEditText.OnErrorListener {

    override fun onError(message: String?) {
        val descriptionLabel = mView.descriptionLabel
        val color = if (mView.descriptionText.hasError()) {
            mView.descriptionText.getErrorColor()
        } else {
            ContextCompat.getColor(mView.context, R.color.post_label_views_hint_color)
        }
        descriptionLabel.setTextColor(color)
    }
}
