package com.ebay.app.postAd;

import com.ebay.app.common.categories.models.CategoryPostMetadata;

/**
 * Whether the details spoke of the post screen has anything to show: the category's attributes, or
 * its choice of ad type.
 */
public class SpokeVisibilityRule {

    private final CategoryPostMetadata metadata;

    /**
     * The ad type does not change what the spoke holds: the choice of it is part of the spoke.
     */
    public SpokeVisibilityRule(String adType, CategoryPostMetadata metadata) {
        this.metadata = metadata;
    }

    public boolean isVisible() {
        if (metadata == null) {
            return false;
        }
        boolean hasAttributes = metadata.getAttributesList() != null && !metadata.getAttributesList().isEmpty();
        return hasAttributes || metadata.isAdTypeSupported();
    }
}
