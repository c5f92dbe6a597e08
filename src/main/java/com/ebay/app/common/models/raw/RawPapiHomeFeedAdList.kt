/*
 * Gson model for the home page feed response: a nullable list of ads under the ads key.
 */
package com.ebay.app.common.models.raw

import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiHomeFeedAdList(
    @SerializedName("ads")
    @Expose
    var ads: ArrayList<RawPapiHomeFeedAd>? = null
)
