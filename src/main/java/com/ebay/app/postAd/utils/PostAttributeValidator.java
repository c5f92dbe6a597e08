package com.ebay.app.postAd.utils;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.AttributeFormBuilder;

import java.util.List;

/**
 * Post attribute validator, that validates that the attribute requirements match up for posting.
 */
public class PostAttributeValidator {

    /**
     * Validates if the current ad has all the valid required attributes.
     */
    public boolean hasValidAttributes(Ad ad) {
        // Only attributes required to post are checked. An empty list passes.
        List<AttributeData> attributeDataList = ad.getAttributeDataList();
        // One form builder is shared across all option checks.
        AttributeFormBuilder formBuilder = new AttributeFormBuilder();
        for (AttributeData attributeData: attributeDataList) {
            if (attributeData.isRequiredToPost() && !attributeData.hasValidOption(formBuilder)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates if the given category post metadata has any required attributes or supports an ad type
     * @param postMetadata post metadata used for validation
     * @return true means there are required attributes or the ad type is supported
     */
    public boolean hasRequiredAttributes(CategoryPostMetadata postMetadata) {
        // Null metadata means nothing is required and no ad type is supported.
        if (postMetadata == null) {
            return false;
        }

        for (AttributeData attributeData : postMetadata.getAttributesList()) {
            if (attributeData.isRequiredToPost()) {
                return true;
            }
        }

        // With no required attribute, the ad-type flag alone decides.
        return postMetadata.isAdTypeSupported();
    }

    /**
     * Validates if the given category post metadata has the price attribute
     * @param postMetadata post metadata used for validation
     * @return true if the price attribute exists, false otherwise
     */
    public boolean hasPriceType(CategoryPostMetadata postMetadata) {
        if (postMetadata == null) {
            return false;
        }

        return postMetadata.isPriceTypeSupported();
    }

    /**
     * Validates if the given category post metadata has optional attributes
     * @param postMetadata post metadata used for validation
     * @return true if the optional attributes exists, false otherwise
     */
    public boolean hasOptionalAttributes(CategoryPostMetadata postMetadata) {
        if (postMetadata == null) {
            return false;
        }

        for (AttributeData attributeData : postMetadata.getAttributesList()) {
            // Optional means supported for posting but not required. Null metadata gives false.
            if (attributeData.isSupportedForPost() && !attributeData.isRequiredToPost()) {
                return true;
            }
        }

        return false;
    }
}
