package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** An attribute of a posted ad with its value. */
@Xml(name = "attr:attribute")
data class TkAdAttribute(@Attribute var name: String? = null,
                         @Attribute var type: String? = null,
                         @PropertyElement(name = "attr:value") var value: String? = null)
