package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** The address of a posted ad. */
@Xml(name = "ad:ad-address")
data class TkAdAddress(@PropertyElement(name = "ad:full-address") var fullAddress: String? = null,
                       @PropertyElement(name = "ad:street") var street: String? = null,
                       @PropertyElement(name = "ad:city") var city: String? = null,
                       @PropertyElement(name = "ad:state") var state: String? = null,
                       @PropertyElement(name = "ad:zip-code") var zipCode: String? = null,
                       @PropertyElement(name = "ad:latitude") var latitude: String? = null,
                       @PropertyElement(name = "ad:longitude") var longitude: String? = null,
                       @PropertyElement(name = "ad:radius") var radius: String? = null)
