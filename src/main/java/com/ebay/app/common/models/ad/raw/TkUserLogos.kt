package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/** The poster's logos, as links. */
@Xml(name = "user:user-logos")
data class TkUserLogos(@Element(name = "user:link") var links: List<TkAdLink>? = null)
