/*
 * Converts the app's Conversation model into the SDK conversation, filling ad, seller,
 * counterparty, flag state and messages through the SDK builders. convertConversation maps server
 * conversations synchronously. Locally created ones go through convertWithProfiles, which zips the
 * logged-in and counterparty profile fetches and hands both back to buildSdkConversation through
 * ConversationProfileZipper to fill in names and avatars. Flag state comes from the block, report
 * and closed flags combined with MessageBoxConfig switches, and its text is read from string
 * resources.
 */
package com.ebay.app.messagebox.mapping

import android.text.SpannableString
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.ResourceProvider
import com.ebay.app.messageBox.MessageLinkHandler
import com.ebay.app.messageBox.config.MessageBoxConfig
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBoxSdk.reactiveWrappers.UserProfileFetcher
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.models.UserProfile
import com.belrevex.messageBox.models.ConversationAdBuilder
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ImageMessage
import com.belrevex.messageBox.models.ConversationMessageBuilder
import com.belrevex.messageBox.models.ConversationUserBuilder
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.models.SystemMessage
import com.belrevex.messageBox.models.SystemMessageBuilder
import com.drarotor.android.beta.R
import io.reactivex.Single

/**
 * Every collaborator defaults to an app-wide instance or a new fetcher, so callers can inject
 * their own.
 */
open class ConversationMapper(private val userManager: UserAccountManager = UserAccountManager.getInstance(),
                              private val appConfig: AppConfig = AppConfig.getInstance(),
                              private val oldMessageBoxConfig: MessageBoxConfig = MessageBoxConfig.getConfig(),
                              private val userProfileRepository: UserProfileFetcher = UserProfileFetcher(),
                              private val resourceRetriever: ResourceProvider = CoreApplication.getInstance()) {

    /**
     * Uses local fields only: a missing ad title, ad image, counterparty id or counterparty name
     * becomes an empty string, and the counterparty image is always empty. The sort date comes
     * from the messages, so a conversation with no messages makes first() throw
     * NoSuchElementException.
     */
    private fun toSdkConversation(conversation: Conversation): MessageBoxConversation {
        val conversationBuilder = ConversationBuilder()
        conversationBuilder.setId(conversation.conversationId)
        conversationBuilder.setUnreadCount(conversation.numberOfUnreadMessages)
        conversationBuilder.setFlagState(resolveConversationStatus(conversation))
        val conversationAdBuilder = ConversationAdBuilder()
        conversationAdBuilder.setId(conversation.adId)
        conversationAdBuilder.setTitle(conversation.adTitle ?: "")
        conversationAdBuilder.setImageUrl(conversation.adImageUrl ?: "")
        val sellerBuilder = ConversationUserBuilder()
        val currentUserId = loggedInUserId
        sellerBuilder.setId(
                if (conversation.buyerId == currentUserId) conversation.counterPartyId ?: "" else currentUserId)
        conversationAdBuilder.setSeller(sellerBuilder.build())
        conversationBuilder.setAd(conversationAdBuilder.build())
        val counterPartyBuilder = ConversationUserBuilder()
        counterPartyBuilder.setId(conversation.counterPartyId ?: "")
        counterPartyBuilder.setName(conversation.counterPartyName ?: "")
        counterPartyBuilder.setImageUrl("")
        conversationBuilder.setCounterParty(counterPartyBuilder.build())
        val messageList = conversation.conversationMessages
                .map {
                    // Robot messages with isRobot become system messages, non-robot chat messages
                    // become conversation messages, and images become image messages. Anything
                    // else, including a ROBOT_MESSAGE whose isRobot is false, passes through
                    // unchanged.
                    when {
                        it.messageType == MBMessageInterface.MBMessageType.ROBOT_MESSAGE
                                && (it as MBChatMessage).isRobot -> toSystemMessage(it, conversation)
                        it.messageType == MBMessageInterface.MBMessageType.CHAT_MESSAGE
                                && !(it as MBChatMessage).isRobot -> toConversationMessage(it)
                        it.messageType == MBMessageInterface.MBMessageType.CHAT_IMAGE -> toConversationImage(it as MBChatImage)
                        else -> it
                    }
                }
        conversationBuilder.setMessages(messageList)
        // SortByDateComparator sorts ascending, so first() yields the oldest message's date.
        conversationBuilder.setSortByDate(conversationBuilder.messages.sortedWith(SortByDateComparator()).first().sortByDate)

        return conversationBuilder.build()
    }

    /**
     * Order matters: isBlocked wins over both report flags, and being reported by me wins
     * over being reported by the counterparty.
     */
    private fun buildReportedStatus(conversation: Conversation): FlagState {
        return when {
            conversation.isBlocked -> {
                val message = resourceRetriever.getString(R.string.conversation_reported_by_someone)
                FlagState.FlaggedByMe(message)
            }
            conversation.isReportedByMe -> {
                val message = resourceRetriever.getString(R.string.conversation_reported_by_me)
                FlagState.FlaggedByMe(message)
            }
            conversation.isReportedByCounterParty -> {
                val message = resourceRetriever.getString(R.string.conversation_reported_by_counter_party)
                FlagState.FlaggedByCounterParty(message)
            }
            else -> FlagState.ConversationType
        }
    }

    /**
     * Locally created conversations get the text without a name as FlaggedByMe; others get
     * counterPartyName inserted into the text as FlaggedByCounterParty.
     */
    private fun buildClosedStatus(conversation: Conversation): FlagState.AdConversation {
        return when {
            conversation.isLocallyCreated -> {
                val message = resourceRetriever.getString(R.string.conversation_closed_without_name)
                FlagState.FlaggedByMe(message)
            }
            else -> {
                val message = resourceRetriever.getString(R.string.conversation_closed_with_name, conversation.counterPartyName)
                FlagState.FlaggedByCounterParty(message)
            }
        }
    }

    /**
     * Blocked always reaches the reported branch, while a report alone also needs isCanReply.
     * Because that check comes first, a conversation that is both reported and closed shows the
     * reported state.
     */
    private fun resolveConversationStatus(conversation: Conversation): FlagState {
        return when {
            conversation.isBlocked || (oldMessageBoxConfig.isCanReply() && conversation.isReported) -> buildReportedStatus(
                    conversation)
            oldMessageBoxConfig.isLegalNoticeShown && conversation.isClosed -> buildClosedStatus(conversation)
            else -> FlagState.ConversationType
        }
    }

    /**
     * Fallback profiles are built from local data before any fetch, and both profile sources
     * recover with them. As a result, profile fetch errors never fail the zip; they only leave
     * local names in place.
     */
    fun convertWithProfiles(conversation: Conversation): Single<MessageBoxConversation> {
        val loggedInProfile = UserProfile()
        loggedInProfile.userId = loggedInUserId
        loggedInProfile.displayName = userManager.displayName
        val counterPartyProfile = UserProfile()
        counterPartyProfile.userId = conversation.counterPartyId
        counterPartyProfile.displayName = conversation.counterPartyName
        return Single.zip(
                userProfileRepository.getLoggedInUserProfile().onErrorReturnItem(loggedInProfile),
                fetchCounterPartyProfile(conversation, counterPartyProfile),
                ConversationProfileZipper<UserProfile, UserProfile, MessageBoxConversation>(
                        this, conversation))
    }

    // Falls back to the given profile when fetching is disabled or fails.
    private fun fetchCounterPartyProfile(conversation: Conversation, counterPartyFailedToLoadProfile: UserProfile): Single<UserProfile> {
        return when {
            shouldFetchCounterPartyProfile() -> userProfileRepository.getUserProfile(conversation.counterPartyId)
            else -> Single.just(counterPartyFailedToLoadProfile)
        }.onErrorReturnItem(counterPartyFailedToLoadProfile)
    }

    /**
     * Adds profile details (display names, avatar links) to the sdk conversation.
     */
    internal fun buildSdkConversation(conversation: Conversation, loggedInProfile: UserProfile, counterPartyProfile: UserProfile): MessageBoxConversation {
        // Maps without profiles first, then swaps in the seller and counterparty users through
        // copy, leaving the rest of the conversation as built.
        val sdkConversation = toSdkConversation(conversation)

        val currentUserId = loggedInUserId
        val sellerEmail = loggedInProfile.userEmail
        val sellerName = resolveDisplayName(loggedInProfile)
        val sellerPhotoLink = loggedInProfile.profileImageUrl ?: ""

        val buyerName = resolveDisplayName(counterPartyProfile)
        val buyerPhotoLink = counterPartyProfile.profileImageUrl ?: ""

        val seller = sdkConversation.ad.seller
        val updatedSellerUser = seller.copy(
                name = if (conversation.buyerId == sellerEmail || conversation.buyerId == currentUserId)
                    buyerName
                else
                    sellerName,
                imageUrl = if (conversation.buyerId == sellerEmail || conversation.buyerId == currentUserId)
                    buyerPhotoLink
                else
                    sellerPhotoLink)

        val counterParty = sdkConversation.counterParty
        // The counterparty always takes the counterparty profile's name and photo, whatever the
        // roles.
        val updatedCounterPartyUser = counterParty.copy(name = buyerName, imageUrl = buyerPhotoLink)

        return sdkConversation.copy(ad = sdkConversation.ad.copy(seller = updatedSellerUser), counterParty = updatedCounterPartyUser)
    }

    /**
     * When the config reports the user as blocked, realUserId replaces userId; the seller and
     * buyer id checks in this class use this value.
     */
    private val loggedInUserId: String
        get() = if (oldMessageBoxConfig.isBlocked) userManager.realUserId else userManager.userId

    /**
     * Only locally created conversations fetch profiles. Others are mapped at once, keeping just
     * the stored counterparty name and empty avatar links.
     */
    fun convertConversation(conversation: Conversation) =
            if (conversation.isLocallyCreated)
                convertWithProfiles(conversation)
            else
                Single.just(toSdkConversation(conversation))

    /**
     * Counterparty profile fetching depends on the isVisibleOnMap config flag; when it is false,
     * the local fallback profile is used.
     */
    private fun shouldFetchCounterPartyProfile() = oldMessageBoxConfig.isVisibleOnMap

    /**
     * A system message carries only id, date and formatted text; no sender or state is set.
     */
    private fun toSystemMessage(message: MBChatMessage, conversation: Conversation): SystemMessage {
        val builder = SystemMessageBuilder()
        builder.setIdentifier(message.id)
        builder.setSortByDate(message.sortByDate)
        builder.setText(toMessageText(message, conversation))
        return builder.build()
    }

    fun resolveDisplayName(profile: UserProfile): String {
        // A null or empty display name becomes the AppUser string formatted with the app name.
        var name = profile.displayName ?: ""
        if (name.isEmpty()) {
            name = resourceRetriever.getString(
                    R.string.AppUser,
                    resourceRetriever.getString(R.string.app_name))
        }
        return name
    }

    private fun toMessageText(message: MBChatMessage, conversation: Conversation): SpannableString {
        // Emoji aliases are converted to Unicode first. Link spans are built only when the message
        // has navigation links; otherwise the text is wrapped without spans.
        val processedMessageBody = com.vdurmont.emoji.EmojiParser.parseToUnicode(message.message)
        return if (message.mbMessageNavigationLinks.size > 0) {
            val messageLinkHandler = MessageLinkHandler(conversation,
                    resourceRetriever)
            messageLinkHandler.buildSpannableMessage(processedMessageBody, message.mbMessageNavigationLinks)
        } else SpannableString(processedMessageBody)
    }

    /** A picture sent in the chat: the message carries the picture's address as its text. */
    private fun toConversationImage(image: MBChatImage): ImageMessage = ImageMessage(toConversationMessage(image), image.imageUrl)

    private fun toConversationMessage(message: MBChatMessage): ConversationMessage {
        val builder = ConversationMessageBuilder()
        builder.setIdentifier(message.id)
        builder.setSender(
                if (!message.isMyMessage) MessageSender.COUNTER_PARTY else MessageSender.ME)
        builder.setSortByDate(message.sortByDate)
        // CREATED is shown as SENT. Any other unlisted status throws NotImplementedError, which is
        // an Error and is not caught by catch blocks for Exception.
        val state: State = when (message.status) {
            MBChatMessage.MBMessageStatus.CREATED -> State.SENT
            MBChatMessage.MBMessageStatus.SENT -> State.SENT
            MBChatMessage.MBMessageStatus.FAILED -> State.FAILED
            MBChatMessage.MBMessageStatus.READ -> State.READ
            else -> throw NotImplementedError("Unknown message status: ${message.status}")
        }
        builder.setState(state)
        // Unlike system messages, chat text is passed on without emoji conversion.
        builder.setText(message.message)

        return builder.build()
    }
}
