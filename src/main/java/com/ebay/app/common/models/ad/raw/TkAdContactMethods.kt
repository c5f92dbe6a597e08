package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/** The ways the poster may be contacted, each on or off. */
@Xml(name = "ad:contact-methods")
data class TkAdContactMethods(@Element(name = "ad:contact-method") var methods: List<TkAdOption>? = null)
