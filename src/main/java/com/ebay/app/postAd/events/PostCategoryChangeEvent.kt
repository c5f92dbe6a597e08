/*
 * Data event carrying category post metadata, compared by that metadata.
 */
package com.ebay.app.postAd.events

import com.ebay.app.common.categories.models.CategoryPostMetadata

data class PostCategoryChangeEvent(val postMetadata: CategoryPostMetadata)
