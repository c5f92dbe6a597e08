/*
 * Chaining builder for Conversation whose fields start with local defaults, and build copies the
 * current values into a new Conversation. Setters, alias methods and status all change the same
 * fields, so the last call on a field wins.
 */
package com.belrevex.messageBox.models

import com.belrevex.messageBox.utils.LocalMessageUtils
import java.util.Date

class ConversationBuilder {
    /**
     * The local id is created once, when the builder is made, not when build runs.
     */
    var id = LocalMessageUtils.createLocalId()
    /**
     * Builds a default ad through ConversationAdBuilder, which makes its own local id.
     */
    var ad : ConversationAd = ConversationAdBuilder().build()
    var counterParty: ConversationUser = ConversationUser.createDefault()
    var unreadCount: Int = 0
    var messages: List<ChatMessage> = listOf()
    var flagState: FlagState = FlagState.ConversationType
    /**
     * Captures the time the builder was created, not the time build is called.
     */
    var sortByDate: Date = Date()

    /**
     * JvmName avoids a clash with the JVM setter of the public var, so Java sees withId.
     */
    @JvmName("withId")
    fun setId(value: String) = apply { id = value }

    @JvmName("withAd")
    fun setAd(value: ConversationAd) = apply { ad = value }

    @JvmName("withCounterParty")
    fun setCounterParty(value: ConversationUser) = apply { counterParty = value }

    @JvmName("withUnreadCount")
    fun setUnreadCount(value: Int) = apply { unreadCount = value }

    @JvmName("withMessages")
    fun setMessages(value: List<ChatMessage>) = apply { messages = value }

    @JvmName("withFlagState")
    fun setFlagState(value: FlagState) = apply { flagState = value }

    @JvmName("withSortByDate")
    fun setSortByDate(value: Date) = apply { sortByDate = value }

    /**
     * The alias methods delegate to the setters, so they return the same builder and follow the
     * same last-write rule.
     */
    fun identifier(value: String) = setId(value)
    fun ad(value: ConversationAd) = setAd(value)
    fun counterParty(value: ConversationUser) = setCounterParty(value)

    /**
     * A pending conversation exists only on the device and carries the pending id.
     */
    fun status(value: ConversationStatus) = apply { if (value == ConversationStatus.Pending) id = "pending_conversation" }

    /**
     * Whatever id was written last is used: status(Pending) after setId replaces the id with the
     * pending id, and setId after status replaces the pending id again; any other status leaves id
     * unchanged.
     */
    fun build() = Conversation(id, ad, counterParty, unreadCount, messages, flagState, sortByDate)
}
