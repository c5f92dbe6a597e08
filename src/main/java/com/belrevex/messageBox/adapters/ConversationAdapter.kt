/*
 * Feeds a RecyclerView with conversation rows and injected message types, and ListAdapter diffs
 * each update. ConversationViewModel items use the built-in view type 100, and all other items get
 * their type and holder from the ViewHolderFactory. Clicks and delete calls go to a lazy presenter
 * built with the same selection manager. attach and detach bind and release the RecyclerView, the
 * scroll observer and the presenter together.
 */
package com.belrevex.messageBox.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxRouter
import com.belrevex.messageBox.ViewHolderFactory
import com.belrevex.messageBox.adapters.diffing.SortableMessageDiffCallback as ConversationDiffCallback
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationClicker
import com.belrevex.messageBox.adapters.viewHolders.ConversationViewHolder
import com.belrevex.messageBox.adapters.viewHolders.UnsupportedMessageViewHolder
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.layouts.ConversationItemLayout
import com.belrevex.messageBox.layouts.TitleSubtitleLayout
import com.belrevex.messageBox.models.ConversationViewModel
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.SortableMessage

class ConversationAdapter(
    private val viewHolderFactory: ViewHolderFactory = MessageBox.instance.messageBoxProvider.viewHolderFactory,
    private val router: MessageBoxRouter = MessageBox.instance.messageBoxProvider.router,
    private val actionModeProvider: ConversationSelectionManager
) : ListAdapter<SortableMessage, BaseMessageViewHolder>(DIFF_CALLBACK), InjectableViewTypes, ConversationActionListener, ConversationClicker {

    /**
     * Created on first access, with this adapter and the same selection manager that the adapter
     * reads counts from.
     */
    val presenter: ConversationAdapterPresenter by lazy {
        ConversationAdapterPresenter(this, actionModeProvider = actionModeProvider)
    }

    private val dataObserver = TopScrollObserver(adapter = this)

    /**
     * Set only between attach and detach; while it is null, openConversation and the scroll-to-top
     * observer do nothing.
     */
    internal var recyclerView: RecyclerView? = null

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        if (item is ConversationViewModel) {
            return 100
        } else {
            // Other items take the injected factory's type. checkViewType throws
            // IllegalArgumentException for anything above 99, so 5 passes and 120 fails, and a
            // null type becomes -1.
            val viewType = viewHolderFactory.getItemViewType(item)
            checkViewType(viewType)

            return viewType ?: -1
        }
    }

    override fun onConversationClick(conversationId: String, activated: Boolean) {
        presenter.onConversationClick(conversationId, activated)
    }

    override fun onConversationLongClick(conversationId: String, activated: Boolean): Boolean {
        presenter.onConversationLongClick(conversationId, activated)
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        return if (viewType == 100) {
            ConversationViewHolder(layout = ConversationItemLayout(),
                    context = parent.context, conversationClicker = this)
        } else {
            // Injected types are inflated from the unwrapped context; when the factory returns
            // null, an UnsupportedMessageViewHolder is used instead.
            val context = parent.context.unwrapContext()
            val layoutInflater = LayoutInflater.from(context)
            viewHolderFactory.createViewHolder(layoutInflater, parent, viewType) ?: UnsupportedMessageViewHolder(TitleSubtitleLayout(), parent.context)
        }
    }

    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        // Each item is cast to Message, and an item that is not one throws ClassCastException.
        holder.bind(getItem(position) as Message)
    }

    override fun openConversation(conversationId: String) {
        recyclerView?.context?.let {
            router.openConversation(it, conversationId)
        }
    }

    override fun injectList(conversation: List<SortableMessage>) {
        // submitList diffs against the current list with DIFF_CALLBACK, and while attached the
        // resulting insert and move events reach TopScrollObserver.
        submitList(conversation)
    }

    fun clearActivations() {
        presenter.clearActivations()
    }

    fun checkActivation() {
        presenter.checkActivation()
    }

    fun attach(recyclerView: RecyclerView) {
        // The view is stored before the observer registers, so scroll events raised afterwards can
        // find it.
        this.recyclerView = recyclerView
        this.registerAdapterDataObserver(dataObserver)
        presenter.attach()
    }

    fun detachRecyclerView() {
        recyclerView = null
        this.unregisterAdapterDataObserver(dataObserver)
        presenter.detach()
    }

    companion object {
        private val DIFF_CALLBACK = ConversationDiffCallback()
    }

    fun detach() = detachRecyclerView()

    fun deleteSelected() = presenter.deleteSelected()

    /**
     * Returns the presenter's deleted count, not the adapter's item count.
     */
    fun getItemCountValue() = presenter.getDeletedCount()

    fun reset() = presenter.undoDeletion()

    fun getActivatedCount(): Int {
        return actionModeProvider.getActivatedCount()
    }
}
