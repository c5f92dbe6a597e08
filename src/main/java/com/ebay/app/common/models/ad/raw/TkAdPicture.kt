package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/** A picture of a posted ad: one link per size. */
@Xml(name = "pic:picture")
data class TkAdPicture(@Element(name = "pic:link") var links: List<TkAdPictureLink>? = null)
