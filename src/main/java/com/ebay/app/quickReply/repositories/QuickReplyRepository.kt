/*
 * Builds the seller and buyer quick-reply lists for an ad from the message box config. Either list
 * is empty when the A/B test is off or the ad's category equals, or has as a parent, an entry of
 * createEmptyStringSet. The category is resolved again on every call.
 */
package com.ebay.app.quickReply.repositories

import com.ebay.app.abTesting.QuickReplyAbTest
import com.ebay.app.label.CountedLabel
import com.ebay.app.messageBox.config.MessageBoxConfig

class QuickReplyRepository(
    private val messageBoxConfig: MessageBoxConfig = MessageBoxConfig.getConfig(),
    private val categoryProvider: AdCategoryResolver = AdCategoryResolver(),
    private val cannedMessagesAbTest: QuickReplyAbTest = QuickReplyAbTest()
) {
    private fun isBlacklisted(adId: String): Boolean {
        val adCategory = categoryProvider.resolveAdCategory(adId)
        return messageBoxConfig.createEmptyStringSet().any { adCategory.equalsOrHasParent(it) }
    }

    private fun isQuickReplyAllowed(adId: String): Boolean {
        // The && short-circuits, so the ad's category is only resolved while the test is enabled.
        return cannedMessagesAbTest.isEnabled && !isBlacklisted(adId)
    }

    fun getSellerQuickReplies(adId: String): List<CountedLabel> {
        return if (isQuickReplyAllowed(adId)) {
            messageBoxConfig.getSellerCannedResponses().toQuickReplyItems()
        } else {
            emptyList()
        }
    }

    fun getBuyerQuickReplies(adId: String): List<CountedLabel> {
        return if (isQuickReplyAllowed(adId)) {
            messageBoxConfig.getBuyerCannedResponses().toQuickReplyItems()
        } else {
            emptyList()
        }
    }

    private fun List<String>.toQuickReplyItems(): List<CountedLabel> {
        // Each reply gets its list position for both of its first two arguments, so the third
        // reply becomes CountedLabel(2, 2, reply).
        return this.mapIndexed { index, reply -> CountedLabel(index, index, reply) }
    }

    companion object {
        private val instanceDelegate = lazy { QuickReplyRepository() }

        @JvmStatic
        fun getInstance() = instanceDelegate.value
    }
}
