package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** The price of a posted ad: its type, amount and currency. */
@Xml(name = "ad:price")
data class TkAdPrice(@Element(name = "types:price-type") var priceType: TkAdPriceValue? = null,
                     @PropertyElement(name = "types:amount") var amount: String? = null,
                     @Element(name = "types:currency-iso-code") var currencyIsoCode: TkAdPriceValue? = null)

/** A part of the price held in a value child (the element names hold a '-', which a TikXml path can't). */
@Xml
data class TkAdPriceValue(@PropertyElement(name = "types:value") var value: String? = null)
