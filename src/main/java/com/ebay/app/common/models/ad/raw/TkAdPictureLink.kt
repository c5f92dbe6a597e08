package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/** One size (rel) of a posted picture and its URL. */
@Xml(name = "pic:link")
data class TkAdPictureLink(@Attribute var href: String? = null,
                           @Attribute var rel: String? = null)
