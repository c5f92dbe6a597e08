package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** The status of an ad (e.g. ACTIVE), in a value child. */
@Xml(name = "ad:ad-status")
data class TkAdStatus(@PropertyElement(name = "types:value") var value: String? = null)
