/*
 * Collects the dependencies for a MessageBoxProvider, starting each from a default created when
 * the builder itself is constructed. Callers replace any public property, then call build, which
 * passes the current values to the constructor in declaration order. Because the defaults are
 * created once per builder, calling build twice gives providers that share the same default
 * instances.
 */
package com.belrevex.messageBox

import android.app.Application
import com.belrevex.messageBox.analytics.AnalyticsCallbacks
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.network.ebayPictureService.EbayPictureService
import com.belrevex.messageBox.style.MessageBoxStyle
import com.belrevex.messageBox.style.MessageBoxStyleBuilder

class MessageBoxProviderBuilder (private val application: Application) {

    /**
     * Reads the properties at call time, so assignments must come before build; later changes do
     * not reach providers already built.
     */
    fun build () = MessageBoxProvider(
        application,
        config,
        style,
        router,
        analyticsReceiver,
        conversationService,
        cannedMessageService,
        viewHolderFactory,
        sortableConversationInjector,
        sortableMessageInjector,
        imageService,
        viewProvider
    )

    var config : MessageBoxConfig = MessageBoxConfigBuilder().build()
    var style : MessageBoxStyle = MessageBoxStyleBuilder().build()
    var router : MessageBoxRouter = MessageBoxRouterBuilder().build()
    var analyticsReceiver : AnalyticsReceiver = AnalyticsCallbacks().createReceiver()
    var conversationService : ConversationService = MessageBoxHandlers().createHandler()
    var cannedMessageService : CannedMessageService = CannedMessageServiceBuilder().build()
    var viewHolderFactory : ViewHolderFactory = ViewHolderFactoryBuilder().build()
    var sortableConversationInjector : ConversationDataSource = ConversationDataProvider().build()
    var sortableMessageInjector : SortableMessageInjector = SortableMessageInjectorBuilder().build()
    /**
     * Private and read-only, so callers cannot replace it and every provider from this builder
     * gets the instance created here.
     */
    private val imageService : TextSanitizer = EbayPictureService.create()
    var viewProvider : ViewProvider = AdapterViewConfig().createViewFactory()
}
