package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** The ad type of a posted ad (e.g. OFFERED), in a value child. */
@Xml(name = "ad:ad-type")
data class TkAdType(@PropertyElement(name = "types:value") var value: String? = null)
