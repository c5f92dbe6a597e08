/*
 * Builds a ConversationList from a raw API list. Each raw conversation is matched to a locally
 * stored conversation by its ad id. The raw conversation and that match go to the shared
 * ConversationMapper, and results are added in the raw list's order. A null response or a null raw
 * list gives an empty list.
 */
package com.ebay.app.messageBox

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.api.ModelMapper
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.RawConversationList
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository

/**
 * Takes an API response and turns it into a `Conversation List`
 */
class ConversationListMapper : ModelMapper<ConversationList, RawConversationList> {

    /**
     * Both collaborators come from singletons when the mapper is constructed, not on each call.
     */
    private val conversationMapper: ConversationMapper = DefaultAppConfig.getInstance().conversationMapper
    private val conversationRepository: ConversationRepository = ConversationRepository.getInstance()

    override fun mapFromRaw(rawData: RawConversationList?): ConversationList {
        val conversationList = ConversationList.Editable()

        rawData?.mRawConversations?.let {
            it.forEach { conversation ->
                conversationRepository.getLocalConversationForAd(conversation.adId).let { localConversation ->
                    conversationList.add(conversationMapper.toConversation(localConversation, conversation))
                }
            }
        }

        return conversationList
    }

}
