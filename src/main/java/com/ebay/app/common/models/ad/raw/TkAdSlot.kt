package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** A partner tab of an ad's page. */
@Xml(name = "ad:adSlot")
data class TkAdSlot(@PropertyElement(name = "ad:labelText") var labelText: String? = null,
                    @PropertyElement(name = "ad:targetUrl") var targetUrl: String? = null,
                    @PropertyElement(name = "ad:analyticsLabel") var analyticsLabel: String? = null,
                    @PropertyElement(name = "ad:imageUrl") var imageUrl: String? = null)
