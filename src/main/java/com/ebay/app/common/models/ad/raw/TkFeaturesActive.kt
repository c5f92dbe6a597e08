package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/** The paid features active on an ad, by name. */
@Xml(name = "feat:features-active")
data class TkFeaturesActive(@Element(name = "feat:feature-active") var features: List<TkAdOption>? = null)
