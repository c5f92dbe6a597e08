package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/** A link of an ad (rel, href). */
@Xml(name = "ad:link")
data class TkAdLink(@Attribute var rel: String? = null,
                    @Attribute var href: String? = null)
