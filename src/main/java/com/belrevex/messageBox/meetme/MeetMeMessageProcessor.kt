/*
 * Rewrites a chat message list so that meet-me requests and their replies become grouped
 * MeetMeMessage entries. With the default config, the list passes through unchanged. Otherwise,
 * conversation messages the mapper recognises are sorted by date. Each request is grouped with the
 * later non-request messages as its answers. Every group except the newest gets a declined answer
 * appended, and the grouped entries replace the originals.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationMessageBuilder
import com.belrevex.messageBox.models.MeetMeMessage
import com.belrevex.messageBox.models.State
import io.reactivex.Single

class MeetMeMessageProcessor(
    private val meetMeConfig: MeetMeConfig = MessageBox.requireInstance().messageBoxProvider.config.meetMeConfig,
    private val meetMeMapper: MeetMeMapper = MeetMeMapper.instance
) {

    /**
     * A lazy one-element list holding the read negative answer; the same list is shared by every
     * group that gets declined.
     */
    private val declinedAnswer by lazy {
        listOf(
            ConversationMessageBuilder().apply {
                text = meetMeMapper.negativeAnswer
                state = State.READ
            }.build()
        )
    }

    fun processMessages(messages: List<ChatMessage>): Single<List<ChatMessage>> {
        return if (meetMeConfig == MeetMeConfig.Default) {
            Single.just(messages)
        } else {
            Single.just(getMeetMeMessages(messages))
        }
    }

    /**
     * Drops the newest group. For groups A, B and C, this returns A and B with the declined answer
     * added, and the caller re-adds C unchanged.
     */
    private fun addDeclinedAnswers(list: List<MeetMeMessage>): List<MeetMeMessage> =
        list.dropLast(1).map { it.copy(answers = it.answers + declinedAnswer) }

    private fun groupMessages(list: List<ConversationMessage>): List<MeetMeMessage> {
        val meetMeList = mutableListOf<MeetMeMessage>()

        // A reply that comes before any request is discarded, because lastOrNull is null at that
        // point.
        list.forEach { item ->
            if (meetMeMapper.isMeetMeText(item.text)) {
                meetMeList.add(MeetMeMessage(item, emptyList(), sortByDate = item.sortByDate))
            } else {
                // The updated copy is appended before the old group is removed, so the group being
                // extended stays last and later replies attach to it.
                meetMeList.lastOrNull()?.let {
                    meetMeList.add(it.copy(answers = it.answers + item))
                    meetMeList.remove(it)
                }
            }
        }

        return meetMeList
    }

    private fun filterMeetMeMessages(list: List<ChatMessage>) =
        list
            .asSequence()
            .mapNotNull { it as? ConversationMessage }
            .filter { meetMeMapper.isMeetMeMessage(it) }
            .sortedWith(SortByDateComparator<ConversationMessage>())
            .toList()

    private fun getMeetMeMessages(list: List<ChatMessage>): List<ChatMessage> {
        val filteredMeetMeMessages = filterMeetMeMessages(list)

        val groupedMeetMeMessages = groupMessages(filteredMeetMeMessages)
        groupedMeetMeMessages
            .lastOrNull()
            ?.let {
                // The newest group is re-added untouched, so it alone remains open without a
                // declined answer.
                val newMeetMeMessages = (addDeclinedAnswers(groupedMeetMeMessages).toMutableList()
                    .apply { add(it) })

                // Non-meet-me messages keep their order, and the grouped entries go at the end; no
                // re-sorting happens here.
                return list.toMutableList()
                    .apply {
                        removeAll(filteredMeetMeMessages)
                        addAll(newMeetMeMessages)
                    }
            }

        // Reached when no request was found; the list is returned as is, including any recognised
        // replies.
        return list
    }

}
