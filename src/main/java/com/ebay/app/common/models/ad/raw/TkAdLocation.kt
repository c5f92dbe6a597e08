package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/** A location of a posted ad, by id. */
@Xml(name = "loc:location")
data class TkAdLocation(@Attribute var id: String? = null)
