/*
 * Displays a conversation's chat items in a RecyclerView. The presenter streams sorted messages
 * into submitMessages, which enriches each one through the presenter and hands the list to
 * ListAdapter for diffing. getItemViewType picks a view type for each item from its class, its
 * sender's role and whether its text holds an image URL, and onCreateViewHolder turns that type
 * into a holder with a matching layout. Items that no built-in branch matches go to the injected
 * ViewHolderFactory in both steps. attach registers the scroll observer and starts the presenter
 * subscription, and onDetach undoes both.
 */
package com.belrevex.messageBox.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.ViewHolderFactory
import com.belrevex.messageBox.adapters.diffing.MessageDiffCallback
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.CannedMessagesViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationSystemMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ImageMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.LegalDisclaimerViewHolder
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageViewModel
import com.belrevex.messageBox.adapters.viewHolders.UnsupportedMessageViewHolder
import com.belrevex.messageBox.extensions.containsImageUrl
import com.belrevex.messageBox.extensions.isPotentialBuyer
import com.belrevex.messageBox.extensions.isSeller
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.layouts.ActionButtonsCompactLayout
import com.belrevex.messageBox.layouts.ActionButtonsLayout
import com.belrevex.messageBox.layouts.CannedMessageRecyclerLayout
import com.belrevex.messageBox.layouts.CompactMessageLayout
import com.belrevex.messageBox.layouts.ContentConstraintLayout
import com.belrevex.messageBox.layouts.DefaultMessageLayout
import com.belrevex.messageBox.layouts.LegalTextLayout
import com.belrevex.messageBox.layouts.TitleSubtitleLayout
import com.belrevex.messageBox.meetme.MeetMeView
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.ConversationSystemMessageViewModel
import com.belrevex.messageBox.models.CannedMessageList
import com.belrevex.messageBox.models.LegalDisclaimerMessage
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.models.ConversationSendingImageViewModel
import com.belrevex.messageBox.models.ConversationUploadingImageViewModel

/**
 * Built-in view types. TYPE_UNDEFINED (-1) is used when the injected factory has no type for an
 * item; it matches no constant below, so it reaches the else branch of onCreateViewHolder.
 */
private const val TYPE_UNDEFINED = -1
private const val TYPE_SENDER_MESSAGE = 100
private const val TYPE_RECEIVER_MESSAGE = 101
private const val TYPE_SENDER_IMAGE = 102
private const val TYPE_RECEIVER_IMAGE = 103
private const val TYPE_CANNED_MESSAGES = 104
private const val TYPE_DISCLAIMER_MESSAGE = 105
private const val TYPE_INFO_MESSAGE = 106
private const val TYPE_MEET_ME = 107

/**
 * Default arguments are resolved through MessageBox.requireInstance() when the adapter is
 * constructed.
 */
class ConversationMessageAdapter(
    private val viewHolderFactory: ViewHolderFactory = MessageBox.requireInstance().messageBoxProvider.viewHolderFactory,
    private val imageService: ImageService = MessageBox.requireInstance().messageBoxProvider.imageService
) : ListAdapter<ChatMessage, BaseMessageViewHolder>(diffCallback), InjectableViewTypes, ConversationView {
    /**
     * Only setConversation assigns this, and toPresentable reads it, so setConversation must run
     * before submitMessages or the lateinit read throws UninitializedPropertyAccessException; the
     * presenter calls them in that order.
     */
    private lateinit var currentConversation: Conversation
    /**
     * Created on first use, either by attach or by the first submitted message, and it holds this
     * adapter as its ConversationView.
     */
    private val presenter by lazy { ConversationMessageAdapterPresenter(this) }
    /**
     * Registered in attach and removed in onDetach, so it sees change events only while the
     * adapter is attached.
     */
    private val dataObserver = ScrollOnInsertObserver(this)
    /**
     * Null until attach and again after onDetach.
     */
    internal var recyclerView: RecyclerView? = null

    /**
     * Branch order matters: the image checks come before the plain seller and buyer checks, so a
     * seller's message whose text contains an image URL gets TYPE_SENDER_IMAGE and not
     * TYPE_SENDER_MESSAGE. A ConversationMessageViewModel whose user is neither seller nor
     * potential buyer matches nothing here and falls through to the factory, whose null answer
     * becomes TYPE_UNDEFINED.
     */
    override fun getItemViewType(position: Int): Int {
        // currentItems rebuilds the whole list on each call, so each lookup copies itemCount
        // entries.
        val item = currentItems()[position]
        return when {

            // Images the local user is still sending or uploading always use the sender image
            // layout, whatever the user's role.
            item is ConversationSendingImageViewModel || item is ConversationUploadingImageViewModel -> TYPE_SENDER_IMAGE

            item is MeetMeMessageViewModel -> TYPE_MEET_ME

            item is ConversationMessageViewModel && item.message.containsImageUrl(imageService)
                    && item.conversationUser.isSeller() -> TYPE_SENDER_IMAGE

            item is ConversationMessageViewModel && item.message.containsImageUrl(imageService)
                    && item.conversationUser.isPotentialBuyer() -> TYPE_RECEIVER_IMAGE

            item is ConversationMessageViewModel && item.conversationUser.isSeller() -> TYPE_SENDER_MESSAGE

            item is ConversationMessageViewModel && item.conversationUser.isPotentialBuyer() -> TYPE_RECEIVER_MESSAGE

            item is ConversationSystemMessageViewModel -> TYPE_INFO_MESSAGE

            item is CannedMessageList -> TYPE_CANNED_MESSAGES

            item is LegalDisclaimerMessage -> TYPE_DISCLAIMER_MESSAGE

            else -> viewHolderFactory.getItemViewType(item).also { checkViewType(it) } ?: TYPE_UNDEFINED
        }
    }

    /**
     * Sender types get action-button layouts and receiver types get default or compact ones; both
     * image types share ImageMessageViewHolder and differ only in layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        val context = parent.context

        return when (viewType) {
            TYPE_SENDER_MESSAGE -> ConversationMessageViewHolder(ActionButtonsLayout(), context)
            TYPE_RECEIVER_MESSAGE -> ConversationMessageViewHolder(DefaultMessageLayout(), context)
            TYPE_SENDER_IMAGE -> ImageMessageViewHolder(ActionButtonsCompactLayout(), context)

            TYPE_RECEIVER_IMAGE -> ImageMessageViewHolder(CompactMessageLayout(), context)

            TYPE_CANNED_MESSAGES -> CannedMessagesViewHolder(CannedMessageRecyclerLayout(), context)

            TYPE_DISCLAIMER_MESSAGE -> LegalDisclaimerViewHolder(
                LegalTextLayout(),
                context
            )

            TYPE_INFO_MESSAGE -> ConversationSystemMessageViewHolder(
                ContentConstraintLayout(),
                context
            )
            TYPE_MEET_ME -> MeetMeMessageViewHolder(MeetMeView(), context)

            else -> {
                // Factory holders inflate from the unwrapped parent context, while built-in
                // holders receive parent.context as it is. When the factory returns null,
                // TYPE_UNDEFINED included, an UnsupportedMessageViewHolder is shown instead.
                val inflater = LayoutInflater.from(parent.context.unwrapContext())
                viewHolderFactory.createViewHolder(inflater, parent, viewType)
                    ?: UnsupportedMessageViewHolder(TitleSubtitleLayout(), context)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        // Every item, including pass-through and injected ones, must implement MessageBoxItem, or this
        // cast throws ClassCastException.
        return holder.bind(currentItems()[position] as MessageBoxItem)
    }

    /**
     * Reverses attach: the observer is removed, the RecyclerView reference is dropped, and refresh
     * clears the presenter's subscription so no more lists arrive.
     */
    fun onDetach() {
        unregisterAdapterDataObserver(dataObserver)
        recyclerView = null
        presenter.refresh()
    }

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        registerAdapterDataObserver(dataObserver)
        presenter.subscribeToConversations()
    }

    /**
     * Each item is enriched against currentConversation before submitList, and ListAdapter then
     * diffs the result against the previous list with diffCallback.
     */
    override fun submitMessages(items: List<ChatMessage>) {
        submitList(items.map { it.toPresentable() })
    }

    override fun setConversation(conversation: Conversation) {
        currentConversation = conversation
    }

    private fun ChatMessage.toPresentable() = presenter.enrichMessage(this, currentConversation)

    /**
     * Builds a fresh list of every item by index for getItemViewType and onBindViewHolder.
     */
    private fun currentItems(): List<ChatMessage> = (0 until itemCount).map { getItem(it) }

    companion object {
        /**
         * A single diff callback instance shared by every adapter of this class.
         */
        private val diffCallback = MessageDiffCallback()
    }
}
