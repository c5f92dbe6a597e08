package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** The price of a posted ad: its type, amount and currency. */
@Xml(name = "ad:price")
data class TkAdPrice(@Path("types:price-type") @PropertyElement(name = "types:value") var priceType: String? = null,
                     @PropertyElement(name = "types:amount") var amount: String? = null,
                     @Path("types:currency-iso-code") @PropertyElement(name = "types:value") var currencyIsoCode: String? = null)
