/*
 * Converts an Ad into the TkAd posting form in one constructor call. Optional parts become null
 * rather than empty wrappers: an empty id, a missing location, type or price frequency, an address
 * without content, and an empty latitude or longitude all turn into null. The category wrapper,
 * though, is created even when its id is null.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAddress
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdCategory
import com.ebay.app.common.models.ad.raw.TkAdContactMethods
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdOption
import com.ebay.app.common.models.ad.raw.TkAdPrice
import com.ebay.app.common.models.ad.raw.TkAdPriceValue
import com.ebay.app.common.models.ad.raw.TkAdPriceFrequency
import com.ebay.app.common.models.ad.raw.TkAdPriceOptions
import com.ebay.app.common.models.ad.raw.TkAdType

/**
 * Builds the XML API's posting form of an ad (TkAd) from what the user entered.
 */
class AdToTkAdMapper {

    fun getTkAd(ad: Ad): TkAd {
        // The same address test as the JSON mapper: a populated address element or a non-empty
        // full address.
        val hasAddress = ad.hasPopulatedAddressElement() || !ad.fullAddress.isNullOrEmpty()
        // Price here needs a type or a non-empty amount, so an empty-string amount alone gives no
        // price, unlike the JSON mapper's null test. Pictures need at least one image URL,
        // attributes need a non-empty selection, and contact method flags become the strings true
        // or false.
        return TkAd(
            id = ad.id.ifEmpty { null },
            title = ad.title,
            description = ad.description,
            category = TkAdCategory(ad.categoryId),
            locations = ad.locationId?.let { listOf(TkAdLocation(it)) },
            type = ad.adType?.let { TkAdType(it) },
            phone = ad.phoneNumber,
            email = ad.userEmail,
            visibleOnMap = ad.visibleOnMap,
            posterName = ad.posterContactName,
            posterEmail = ad.posterEmail,
            address = if (hasAddress) TkAdAddress(ad.fullAddress, ad.addressStreet, ad.addressCity, ad.addressState,
                ad.addressZipCode, ad.addressLatitude?.ifEmpty { null }, ad.addressLongitude?.ifEmpty { null }) else null,
            price = if (ad.priceType != null || !ad.priceValue.isNullOrEmpty())
                TkAdPrice(ad.priceType?.let { TkAdPriceValue(it) }, ad.priceValue, ad.currencyCode?.let { TkAdPriceValue(it) }) else null,
            highestPrice = ad.highestPriceValueWithoutShortening,
            priceFrequency = ad.priceFrequency?.let { TkAdPriceFrequency(it) },
            pictures = ad.pictures.filter { it.imageUrls.isNotEmpty() }.map { TkAdPictureMapper.mapRawPicture(it) },
            attributes = ad.attributeDataList.filter { !it.selectedOption.isNullOrEmpty() }
                .map { TkAdAttribute(it.name, it.type?.name, it.selectedOption) },
            neighborhood = ad.neighborhood,
            userId = ad.userId,
            accountVAT = ad.vat,
            replyTemplate = ad.replyTemplateName,
            priceOptions = ad.priceOptions?.let { options -> TkAdPriceOptions(options.map { TkAdOption(it.key, it.value) }) },
            contactMethods = ad.contactMethods?.let { methods ->
                TkAdContactMethods(methods.map { TkAdOption(it.key.value, it.value.toString()) })
            }
        )
    }
}
