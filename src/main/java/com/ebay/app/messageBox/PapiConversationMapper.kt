/*
 * Turns raw PAPI conversation and message data into the app's Conversation and MBChatMessage
 * models. toConversation looks up the stored local copy by uid and passes it, with the raw
 * conversation, to mapConversation. mapConversation decides whether the current user owns the ad,
 * fills the counter-party fields and report flags to match, and maps each raw message through
 * toChatMessage. toChatMessage calls assignOwnership to mark which messages are the user's. Both
 * ownership checks read the current user id afresh, so they follow the login state at the time of
 * the call.
 */
package com.ebay.app.messageBox

import android.text.TextUtils
import com.drarotor.android.MessageBoxSettings
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.RawPapiConversation
import com.ebay.app.messageBox.models.RawPapiMessage
import com.ebay.app.messageBox.models.RawPapiMessageDirection
import com.ebay.app.userAccount.UserManager
import java.text.SimpleDateFormat

/**
 * Each dependency defaults to its shared instance, and callers may pass their own.
 */
class PapiConversationMapper(private val userManager: UserManager = UserManager.getInstance(), private val messageBoxConfig: MessageBoxSettings = MessageBoxSettings.getConfig(), private val conversationRepository: ConversationRepository = ConversationRepository.getInstance()) {

    /**
     * Read on every access, so login changes are picked up. When messageBoxConfig.isBlocked,
     * userId is used instead of loggedInUserId.
     */
    private val currentUserId: String
        get() = if (messageBoxConfig.isBlocked) userManager.userId else userManager.loggedInUserId

    fun toChatMessage(conversationId: String, isOwner: Boolean, message: RawPapiMessage): MBChatMessage {
        val chatMessage = MBChatMessage()
        chatMessage.message = message.messageContent
        chatMessage.id = message.getId()
        // The text must match the pattern exactly, with milliseconds and a numeric zone offset
        // such as +0100; SimpleDateFormat.parse throws ParseException when it does not.
        chatMessage.sentDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(message.getSentDate())
        chatMessage.senderId = message.getSenderId()
        assignOwnership(isOwner, message, chatMessage)
        // isRead may be null; only an explicit true gives READ, so both null and false give SENT.
        chatMessage.status = if (java.lang.Boolean.TRUE == message.isRead) MBChatMessage.MBMessageStatus.READ else MBChatMessage.MBMessageStatus.SENT
        chatMessage.setIsRobot(message.isRobot)
        chatMessage.setMbMessageClickableSpansFromRawPapiMessageLink(message.getLinks())
        // Each message carries the id of the conversation it was mapped into, which comes from the
        // raw uid.
        chatMessage.conversationId = conversationId
        return chatMessage
    }

    /**
     * A non-empty sender id always decides ownership. Only without one does the direction decide,
     * and which direction counts as mine depends on isOwner.
     */
    fun assignOwnership(isOwner: Boolean, message: RawPapiMessage, chatMessage: MBChatMessage) {
        var myMessage = false
        if (!TextUtils.isEmpty(message.getSenderId())) {
            myMessage = message.getSenderId() == currentUserId
        } else if (isOwner) {
            // Example: the ad owner viewing a message with no sender id and direction TO_BUYER
            // gets true, because the owner writes to the buyer.
            myMessage = message.getDirection() == RawPapiMessageDirection.TO_BUYER
        } else {
            myMessage = message.getDirection() == RawPapiMessageDirection.TO_OWNER
        }
        chatMessage.isMyMessage = myMessage
    }

    /**
     * A null input returns null without touching the repository.
     */
    fun toConversation(conversation: RawPapiConversation?): Conversation? {
        if (conversation == null) {
            return null
        }
        // May be null when the conversation is not stored locally; only its adLocationId is used.
        val localConversation = conversationRepository.getConversation(conversation.uid)
        val resultConversation = mapConversation(localConversation, conversation)
        // These are applied after mapping, whatever the local copy held.
        resultConversation.numberOfUnreadMessages = 0
        resultConversation.haveMessagesPopulated = true
        return resultConversation
    }

    /**
     * Builds a new Conversation; apart from adLocationId, nothing is taken from localConversation.
     */
    fun mapConversation(localConversation: Conversation?, conversation: RawPapiConversation): Conversation {
        val resultConversation = Conversation()
        resultConversation.conversationId = conversation.uid
        resultConversation.adId = conversation.adId
        resultConversation.adImageUrl = conversation.adFirstImgUrl
        resultConversation.adTitle = conversation.adSubject
        resultConversation.buyerEmail = conversation.adReplierEmail
        resultConversation.buyerId = conversation.adReplierId
        resultConversation.numberOfUnreadMessages = 0
        val isOwner: Boolean
        // isOwner is true when the current user owns the ad, and it is passed to assignOwnership
        // for every message. counterPartyEmail is set only in this branch.
        if (conversation.adOwnerId == currentUserId) {
            isOwner = true
            resultConversation.counterPartyName = conversation.adReplierName
            resultConversation.counterPartyEmail = conversation.adReplierEmail
            resultConversation.counterPartyId = conversation.adReplierId
            // Report flags swap with the role: as owner, my report is flaggedSeller; as buyer, it
            // is flaggedBuyer.
            resultConversation.isReportedByMe = conversation.flaggedSeller
            resultConversation.isReportedByCounterParty = conversation.flaggedBuyer
        } else {
            isOwner = false
            resultConversation.counterPartyName = conversation.adOwnerName
            resultConversation.counterPartyId = conversation.adOwnerId
            resultConversation.isReportedByMe = conversation.flaggedBuyer
            resultConversation.isReportedByCounterParty = conversation.flaggedSeller
        }
        // The mapped messages are ordered by ChatMessageSortComparator, so the raw list order is
        // not kept.
        resultConversation.conversationList = conversation.messageList.map { toChatMessage(resultConversation.conversationId, isOwner, it) }.sortedWith(ChatMessageSortComparator())
        if (localConversation != null) {
            // Without a local copy, adLocationId keeps the default of a new Conversation.
            resultConversation.adLocationId = localConversation.adLocationId
        }
        return resultConversation
    }
}
