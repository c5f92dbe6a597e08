package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/** The links to the separately fetched parts of an ad. */
@Xml(name = "ad:extended-info")
data class TkAdExtendedInfo(@Element(name = "ad:link") var links: List<TkAdLink>? = null)
