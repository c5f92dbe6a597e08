/*
 * Lists a conversation's messages vertically, stacked from the bottom, with the item animator and
 * decoration built from the message box style. The adapter is attached to this view in onStart and
 * detached in onStop.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.adapters.ConversationMessageAdapter

class ConversationMessageRecyclerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr),
    LifecycleAwareView {

    private val adapter: ConversationMessageAdapter = ConversationMessageAdapter()
    /**
     * stackFromEnd fills from the bottom, so a short list of messages rests against the bottom
     * edge.
     */
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context, VERTICAL, false).apply {
        stackFromEnd = true
    }

    init {
        // Declares that adapter changes never resize this view, so it need not lay itself out
        // again on item changes.
        setHasFixedSize(true)
        setAdapter(adapter)
        itemAnimator = MessageBox.instance.messageBoxProvider.style
            .conversationRecyclerView.itemAnimator.invoke(context)
        addItemDecoration(
            MessageBox.instance.messageBoxProvider.style
                .conversationRecyclerView.itemDecoration.invoke(context)
        )
        setLayoutManager(layoutManager)
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        adapter.attach(this)
    }

    override fun onStop() {
        adapter.onDetach()
    }
}
