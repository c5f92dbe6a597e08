package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/** The category of a posted ad, by id. */
@Xml(name = "cat:category")
data class TkAdCategory(@Attribute var id: String? = null)
