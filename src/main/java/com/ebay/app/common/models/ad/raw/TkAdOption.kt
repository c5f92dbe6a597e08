package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

/** A named flag of a posted ad (a price option or a contact method) and its value. */
@Xml
data class TkAdOption(@Attribute var name: String? = null,
                      @TextContent var value: String? = null)
