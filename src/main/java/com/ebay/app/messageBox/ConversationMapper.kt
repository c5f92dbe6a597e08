/*
 * Converts raw API conversations and messages into app Conversation and MBChatMessage models.
 * toConversation decides whether the current user owns the ad. That choice sets which side is the
 * counterparty and how the buyer and seller flags map to "reported by me". The same choice is
 * passed into toChatMessages, so applyOwnership can label messages that have no sender id.
 * Messages get parsed dates and are sorted by ChatMessageDateComparator. mapFromRaw is the
 * single-conversation entry point. It looks up the saved copy by conversation id, then clears the
 * unread count and marks the messages as populated.
 */
package com.ebay.app.messageBox

import android.annotation.SuppressLint
import android.text.TextUtils
import app.logging.AppLog
import com.ebay.app.api.ModelMapper
import com.drarotor.android.MessageBoxSettings
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.RawConversation
import com.ebay.app.messageBox.models.RawMessage
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.userAccount.UserManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Initializer for the Message Box [Conversation] class given an API response.
 * The conversion from API model to app model is done here.
 */
open class ConversationMapper(
    private val userManager: UserManager = UserManager.getInstance(),
    private val messageBoxConfig: MessageBoxSettings  = MessageBoxSettings.getConfig(),
    private val conversationRepository: ConversationRepository  = ConversationRepository.getInstance()) : MessageBoxMarker, ModelMapper<Conversation?, RawConversation> {

    companion object {
        private val logTag = AppLog.tagFor(ConversationMapper::class.java)

        /**
         * A literal trailing Z in incoming timestamps is rewritten to +00:00 before they are
         * parsed against this pattern.
         */
        private var datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

        /**
         * Builds a new SimpleDateFormat on each call. SimpleDateFormat instances are not
         * thread-safe, so none is shared.
         */
        @SuppressLint("SimpleDateFormat")
        fun createFormat(pattern: String): SimpleDateFormat {
            return SimpleDateFormat(pattern)
        }
    }

    /**
     * Returns the id used for all ownership checks: userId when isBlocked is set, loggedInUserId
     * otherwise.
     */
    private fun currentUserId(): String {
        return if (messageBoxConfig.isBlocked) userManager.userId else userManager.loggedInUserId
    }

    open fun toConversation(localConversation: Conversation?, conversation: RawConversation): Conversation {
        var result = Conversation()
        result.conversationId = conversation.id
        result.adId = conversation.adId
        result.adImageUrl = conversation.adImgUrl
        result.adTitle = conversation.adSubject
        result.buyerEmail = conversation.adReplierEmail
        // Falls back to the replier email when the replier id is null. counterPartyId does the
        // same in the owner branch.
        result.buyerId = conversation.adReplierId ?: conversation.adReplierEmail

        // an unparsable unread count is treated as zero
        result.numberOfUnreadMessages = try {
            Integer.parseInt(conversation.unreadCount)
        } catch (e: NumberFormatException) {
            0
        }
        val isOwner: Boolean
        // A null adOwnerId always takes the non-owner branch. Example: if adOwnerId equals
        // currentUserId(), the replier becomes the counterparty and sellerFlagged becomes
        // isReportedByMe.
        if (conversation.adOwnerId != null && conversation.adOwnerId == currentUserId()) {
            // This means that the logged in user owns the ad
            isOwner = true
            result.counterPartyName = conversation.adReplierName
            result.counterPartyEmail = conversation.adReplierEmail
            result.counterPartyId = conversation.adReplierId ?: conversation.adReplierEmail
            result.isReportedByMe = conversation.sellerFlagged
            result.isReportedByCounterParty = conversation.buyerFlagged
        } else {
            isOwner = false
            result.counterPartyName = conversation.adOwnerName
            result.counterPartyEmail = conversation.adOwnerEmail
            result.counterPartyId = conversation.adOwnerId
            result.isReportedByMe = conversation.buyerFlagged
            result.isReportedByCounterParty = conversation.sellerFlagged
        }
        result.conversationList = toChatMessages(
            conversation.mRawMessages,
            conversation.id,
            isOwner)

        // adLocationId is the only field taken from the local copy. Every other field comes from
        // the network data.
        localConversation?.let {
            result.adLocationId = localConversation.adLocationId
        }

        return result
    }

    /**
     * Maps messages one for one and returns them sorted. A message whose timestamp is missing or
     * unparsable still appears, with a null sentDate.
     */
    private  fun toChatMessages(messages: List<RawMessage>, conversationId: String, isMessageFromOwner: Boolean): List<MBChatMessage> {
        val chatMessages = ArrayList<MBChatMessage>(messages.size)

        for (message in messages) {
            val chatMessage = MBChatMessage()
            chatMessage.message = message.message
            chatMessage.id = message.id
            var sentDate: Date? = null
            try {
                if (message.postTimeStamp != null) {
                    val df = createFormat(datePattern)
                    sentDate = df.parse(message.postTimeStamp.replace("Z", "+00:00", false))
                }
            } catch (pe: ParseException) {
                AppLog.warn(logTag, "Error parsing message date - " + message.postTimeStamp)
            }

            chatMessage.sentDate = sentDate
            chatMessage.senderId = message.senderId
            applyOwnership(isMessageFromOwner, message, chatMessage)
            // Every mapped message is marked SENT, whatever its raw data says.
            chatMessage.status = MBChatMessage.MBMessageStatus.SENT
            chatMessage.setIsRobot(message.isRobot)
            chatMessage.setMbMessageClickableSpansFromRawMessageLink(message.links)
            chatMessage.conversationId = conversationId

            chatMessages.add(chatMessage)
        }

        // sortWith is stable, so messages with equal sortByDate keep their server order.
        chatMessages.sortWith(ChatMessageDateComparator())

        return chatMessages
    }

    /**
     * A non-empty senderId decides ownership by comparing it with currentUserId(). Otherwise
     * direction is read relative to ad ownership. For example, when the current user owns the ad
     * and a message has no sender id, direction TO_BUYER marks it as mine and TO_OWNER does not.
     */
    open fun applyOwnership(isMessageFromOwner: Boolean, message: RawMessage,
              chatMessage: MBChatMessage) {
        if (!TextUtils.isEmpty(message.senderId)) {
            chatMessage.setMyMessage(message.senderId.equals(currentUserId()))
        } else {
            if (isMessageFromOwner) {
                chatMessage.setMyMessage("TO_BUYER" == (message.direction))
            } else {
                chatMessage.setMyMessage("TO_OWNER" == message.direction)
            }
        }
    }

    /**
     * Returns null for null input. Otherwise the local match is found by conversation id, not by
     * ad id as in the list path.
     */
    override fun mapFromRaw(rawData: RawConversation?): Conversation? {
        return if (rawData == null) {
            null
        } else {
            val conversationWithNetworkResult =
                conversationRepository.getConversation(rawData.id).let { savedConversation ->
                    toConversation(savedConversation, rawData)
                }

            conversationWithNetworkResult.apply {
                numberOfUnreadMessages = 0
                setHaveMessagesPopulated(true)
            }
        }
    }

}
