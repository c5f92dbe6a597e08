/*
 * Converts raw category metadata into a CategoryPostMetadata through its builder. The attribute
 * list comes from the injected AttributeMapper first. After that, each raw section that is present
 * has its write flags, size limits and supported values copied in. PostAdConfig can override
 * full-address support and supply a fallback price type. mapFromRaw and convertMetadata give the
 * same result, and a null input yields whatever an empty builder builds.
 */
package com.ebay.app.category

import com.ebay.app.api.ModelMapper
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.categories.models.PolicyRequired
import com.ebay.app.common.categories.models.RawMetaData
import com.ebay.app.common.categories.models.RawPolicyRequired
import com.ebay.app.common.models.AttributeMapper
import com.ebay.app.postAd.config.PostAdConfig

/**
 * Class for converting raw category metadata into a simplified model
 */
class CategoryPostMetadataMapper(
        private val mAttributeMapper: AttributeMapper,
        private val mPostConfig: PostAdConfig
) : ModelMapper<CategoryPostMetadata, RawMetaData> {

    /**
     * Defaults to a new AttributeMapper and the config from PostAdConfig.getInstance().
     */
    constructor() : this(AttributeMapper(), PostAdConfig.getInstance())

    /**
     * A null raw section leaves the matching builder setting untouched, so the builder's default
     * applies for it.
     */
    private fun buildMetadata(rawMetaData: RawMetaData): CategoryPostMetadata {
        val simplifiedMetaData = CategoryPostMetadata.Builder()
        // Populate the simplified raw attribute data.
        val attributes = mAttributeMapper.map(rawMetaData)
        simplifiedMetaData.setAttributesList(attributes)
        // Populate the simplified data for common attributes
        // Ad type
        rawMetaData.adTypes?.let {
            simplifiedMetaData.setAdTypes(it.supportedValues)
            simplifiedMetaData.setAdTypeSupported(it.write)
        }
        // Address
        rawMetaData.address?.let { metaDataAddress ->
            simplifiedMetaData.setAddressSupported(metaDataAddress.write)
            metaDataAddress.street?.let { metaDataOption ->
                simplifiedMetaData.setStreetSupported(metaDataOption.write)
            }
            metaDataAddress.zipCode?.let { metaDataOption ->
                simplifiedMetaData.setZipSupported(metaDataOption.write)
            }
            // The config can force the full address to be required.
            if (mPostConfig.isPhotoRequired) {
                // The raw fullAddress option is then ignored, even when it is present.
                simplifiedMetaData.setFullAddressSupported("required")
            } else {
                // Without the config flag, full-address support is set only when the raw
                // fullAddress option exists.
                metaDataAddress.fullAddress?.let { metaDataOption ->
                    simplifiedMetaData.setFullAddressSupported(metaDataOption.write)
                }
            }
        }
        // Email
        rawMetaData.email?.let {
            simplifiedMetaData.setEmailSupported(it.write)
        }
        // Phone
        rawMetaData.phone?.let {
            simplifiedMetaData.setPhoneSupported(it.write)
        }
        // Poster contact name
        rawMetaData.posterContactName?.let {
            simplifiedMetaData.setPosterContactNameSupported(it.write)
        }
        // Title
        rawMetaData.title?.let {
            simplifiedMetaData.setMinTitleLength(it.minSize)
            simplifiedMetaData.setMaxTitleLength(it.maxSize)
        }
        // Description
        rawMetaData.description?.let {
            simplifiedMetaData.setMinDescriptionLength(it.minSize)
            simplifiedMetaData.setMaxDescriptionLength(it.maxSize)
        }
        // Price
        rawMetaData.price?.let {
            simplifiedMetaData.apply {
                it.priceTypes?.let { metaDataOptionPricesContainer ->
                    // Fall back to the configured price type when none are supplied.
                    if (metaDataOptionPricesContainer.supportedValues.isEmpty()) {
                        // If the config has no supportedValue either, neither price types nor
                        // priceTypeSupported are set. For example, empty supportedValues and a
                        // null config value leave both settings untouched, and the raw write flag
                        // is dropped.
                        mPostConfig.supportedValue?.let { supportedValue ->
                            setPriceTypes(listOf(supportedValue))
                            setPriceTypeSupported(metaDataOptionPricesContainer.write)
                        }
                    } else {
                        setPriceTypes(metaDataOptionPricesContainer.supportedValues)
                        setPriceTypeSupported(metaDataOptionPricesContainer.write)
                    }
                }
                // The amount section sets the integer and fraction digit counts, independent of
                // the price types.
                it.amount?.let { metaAmount ->
                    simplifiedMetaData.setIntegerDigits(metaAmount.digitsInteger)
                    simplifiedMetaData.setFractionDigits(metaAmount.digitsFraction)
                }
            }
        }
        // priceFrequency is read from the top level, not from price, so it is applied even when
        // price is null.
        rawMetaData.priceFrequency?.let {
            simplifiedMetaData.apply {
                setPriceFrequency(it.supportedValues)
                setPriceFrequencySupported(it.write)
            }
        }
        // Attach policy info to metadata
        simplifiedMetaData.setPolicyRequired(rawMetaData.policyRequired?.let { convertPolicy(it)} ?: null)

        return simplifiedMetaData.build()
    }

    fun convertMetadata(data: RawMetaData?): CategoryPostMetadata = data?.let { buildMetadata(it) } ?: CategoryPostMetadata.Builder().build()

    override fun mapFromRaw(data: RawMetaData?): CategoryPostMetadata = convertMetadata(data)

    private fun convertPolicy(policyRequired: RawPolicyRequired): PolicyRequired {
        // Null entries are dropped and a missing list becomes empty; for example, texts [a, null,
        // b] give [a, b].
        val texts = policyRequired.policyTexts?.filterNotNull()?.map { rawPolicyText -> rawPolicyText.mPolicyText } ?: emptyList()
        // A missing title or description becomes an empty string, and the last argument is always
        // false.
        return PolicyRequired(
                policyRequired.title ?: "",
                policyRequired.description ?: "",
                texts,
                false
        )
    }
}
