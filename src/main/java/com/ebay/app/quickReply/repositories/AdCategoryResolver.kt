/*
 * Resolves an ad's category by passing the ad category id of the conversation for that ad to
 * getItem of CategoryCache, falling back to the active conversation id when no conversation is
 * found.
 */
package com.ebay.app.quickReply.repositories

import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.category.CategoryCache
import com.ebay.app.messageBox.conversations.ConversationManager

class AdCategoryResolver {

    private val conversationRepositoryDelegate = lazy { ConversationManager.getInstance() }

    private val categoryRepositoryDelegate = lazy { CategoryCache.getInstance() }

    fun resolveAdCategory(adId: String): Category {
        val conversation = conversationRepositoryDelegate.value.getConversationForAd(Ad(adId))
        // The cast makes a null or non-Category item throw instead of being returned.
        return categoryRepositoryDelegate.value.getItem(conversation?.getAdCategoryId()
                ?: conversationRepositoryDelegate.value.activeConversationId) as Category
    }
}
