package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/** The price options of a posted ad (e.g. OR_BEST_OFFER). */
@Xml(name = "ad:price-options")
data class TkAdPriceOptions(@Element(name = "ad:price-option") var options: List<TkAdOption>? = null)
