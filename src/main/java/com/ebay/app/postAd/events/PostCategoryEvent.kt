package com.ebay.app.postAd.events

/**
 * The user started choosing a category (posting begins).
 */
class PostCategoryEvent
