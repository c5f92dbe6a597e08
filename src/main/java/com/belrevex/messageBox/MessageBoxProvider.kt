/*
 * Bundles the twelve dependencies the message box runs on into one immutable value, filled in by
 * MessageBoxProviderBuilder.build. Being a data class, it gets equals, hashCode, copy and
 * componentN from exactly these properties.
 */
package com.belrevex.messageBox

import android.app.Application
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.style.MessageBoxStyle

/**
 * copy can swap one dependency while keeping the other eleven unchanged.
 */
data class MessageBoxProvider(
    val application: Application,
    val config: MessageBoxConfig,
    val style: MessageBoxStyle,
    val router: MessageBoxRouter,
    val analyticsReceiver: AnalyticsReceiver,
    val conversationService: ConversationService,
    val cannedMessageService: CannedMessageService,
    val viewHolderFactory: ViewHolderFactory,
    val sortableConversationInjector: ConversationDataSource,
    val sortableMessageInjector: SortableMessageInjector,
    val imageService: TextSanitizer,
    val viewProvider: ViewProvider
)
