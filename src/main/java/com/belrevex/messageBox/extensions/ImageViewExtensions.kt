/*
 * Glide loading helper that skips a request when the view is already tagged with the same URL.
 */
package com.belrevex.messageBox.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.R

internal fun ImageView.loadImage(
    url: String,
    options: RequestOptions = RequestOptions(),
    with: RequestManager.() -> RequestBuilder<*> = { asDrawable() }
) {
    // The tag is set before loading starts, so a repeat call with the same URL returns early
    // however this load ends.
    if (getTag(R.id.mb_id_loadingImageTag) == url) return
    setTag(R.id.mb_id_loadingImageTag, url)

    Glide.with(this)
        .applyDefaultRequestOptions(options)
        .with()
        .load(url)
        .into(this)
}
