package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** How often a posted price is due (e.g. MONTHLY), in a value child. */
@Xml(name = "ad:price-frequency")
data class TkAdPriceFrequency(@PropertyElement(name = "types:value") var value: String? = null)
