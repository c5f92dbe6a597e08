/*
 * Shows the conversation list and runs its multi-select deletion through a platform ActionMode.
 * The lifecycle drives the wiring: onCreate restores the saved scroll state and forwards
 * repository errors to the public errors stream, and onStart attaches the adapter and binds the
 * presenter. onStop saves the scroll state and tears both down again. The selection manager,
 * imported as ActionModeProvider, gets this fragment as its ActionModeOwner, whose
 * requestActionMode starts the mode. The callbacks then build the menu, title it with the
 * selection count and delete with a five-second undo snackbar that resets the adapter.
 */
package com.belrevex.messageBox.fragments.conversationList

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.adapters.ActionModeOwner
import com.belrevex.messageBox.adapters.ConversationSelectionManager as ActionModeProvider
import com.belrevex.messageBox.adapters.ConversationAdapter
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createFragmentView
import com.belrevex.messageBox.extensions.getQuantityText
import com.belrevex.messageBox.extensions.trackScreen
import com.belrevex.messageBox.layouts.ConversationListLayout
import com.belrevex.messageBox.models.MessageBoxError
import com.belrevex.messageBox.repositories.ConversationRepository
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The conversation list fragment.
 *
 */

class ConversationListFragment : Fragment(), DisposableHolder,
    ActionMode.Callback, ActionModeOwner {

    companion object {
        fun newInstance() = ConversationListFragment()
    }

    /**
     * Shared with the presenter, so both act on the same recycler view.
     */
    private val presenterLayout = ConversationListLayout()

    private val presenter = ConversationListPresenter(presenterLayout)

    /**
     * Created on first use, which is the adapter initializer below, so it already exists while the
     * fragment is being constructed.
     */
    private val actionModeProvider: ActionModeProvider by lazy {
        ActionModeProvider(actionModeOwner = this)
    }

    private val adapter: ConversationAdapter = ConversationAdapter(
        actionModeProvider = actionModeProvider
    )

    /**
     * Read once from the MessageBox style when the fragment is constructed; later style changes do
     * not reach it.
     */
    private val deleteIcon: Int =
        MessageBox.instance.messageBoxProvider.style.actionModeStyle.deleteIcon

    /**
     * A relay rather than a subject, so values pushed through accept can never terminate the
     * errors stream.
     */
    private val errorRelay: PublishRelay<MessageBoxError> = PublishRelay.create()

    val errors: Observable<MessageBoxError> = errorRelay

    private val selectionCountObservable = presenter.scrollSubject

    override val disposable = CompositeDisposable()


    /**
     * Scroll state of the list's layout manager, kept across onStop and onStart and across
     * recreation through the saved Bundle.
     */
    private var savedListState: Parcelable? = null

    /**
     * Does nothing when the presenter reports the feature disabled or the fragment has no
     * activity.
     */
    override fun requestActionMode() {
        if (presenter.isConfigEnabled())
            activity?.startActionMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in onSaveInstanceState.
        savedListState = savedInstanceState?.getParcelable("conversation_recycler_view_state")
        // Disposed only in onDestroy, so errors still reach errors while the fragment is stopped.
        ConversationRepository.instance.errorObservable
            .subscribe {
                Log.e("MessageBoxError", it.error.toString())
                errorRelay.accept(it)
            }
            .addTo(disposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return presenterLayout.createFragmentView(this)
    }

    override fun onStart() {
        super.onStart()
        setupRecyclerView()
        adapter.attach(presenterLayout.recyclerView)
        presenter.bind()
        // Restored after the adapter and presenter are wired, so the saved position applies to the
        // freshly attached list.
        presenterLayout.recyclerView.layoutManager?.onRestoreInstanceState(savedListState)
        trackScreen("MessageCenter")
    }

    private fun setupRecyclerView() {
        presenterLayout.recyclerView.adapter = adapter
    }

    override fun onStop() {
        // Captured before teardown so that onSaveInstanceState, which can run after onStop, still
        // has it.
        savedListState = presenterLayout.recyclerView.layoutManager?.onSaveInstanceState()
        // The presenter is torn down on every stop and bound again in the next onStart.
        presenter.onDestroy()
        adapter.detach()
        super.onStop()
    }

    override fun onDestroy() {
        // The error subscription from onCreate is disposed only here.
        detach()
        super.onDestroy()
    }

    fun detach() = disposeAll()

    /**
     * Hands the mode to the selection manager. Returns true even without an activity, in which
     * case the mode starts with an empty menu.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        if (activity != null) {
            actionModeProvider.setActionMode(mode)
            mode.menuInflater?.inflate(R.menu.mb_conversation_list_action_menu, menu)
            menu.findItem(R.id.mb_menu_conversation_delete).setTitle(R.string.mb_string_delete)
            menu.findItem(R.id.mb_menu_conversation_delete).setIcon(deleteIcon)
        }
        return true
    }

    /**
     * Delete is hidden when nothing is selected. For example, three selected rows show the item
     * and a plural title for 3.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val item = menu.findItem(R.id.mb_menu_conversation_delete)
        item.isVisible = actionModeProvider.getActivatedCount() != 0
        if (activity != null) {
            mode.title = getQuantityText(
                R.plurals.mb_string_conversation_list_action_mode_title,
                actionModeProvider.getActivatedCount()
            )
        }
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.mb_menu_conversation_delete -> {
                // Built before deleteSelected, so the count in the text is read from the selection
                // first.
                showUndoSnackbar()
                adapter.deleteSelected()
                mode.finish()
                true
            }
            else -> false
        }

    /**
     * However the mode ends, including mode.finish after a deletion, the selection is cleared.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        actionModeProvider.clearActivations()
    }

    /**
     * Built as LENGTH_INDEFINITE and then given 5000 ms, so it disappears after five seconds
     * unless Undo is tapped.
     */
    private fun showUndoSnackbar() =
        Snackbar.make(
            presenterLayout.recyclerView,
            getQuantityText(R.plurals.mb_string_n_conversations_removed, actionModeProvider.getActivatedCount()),
            Snackbar.LENGTH_INDEFINITE
        )
            .apply {
                setDuration(TimeUnit.SECONDS.toMillis(5).toInt())
                setAction(R.string.mb_string_undo) { undoDeletion() }
                setActionTextColor(Color.WHITE)
                show()
            }

    /**
     * Restoring the rows is left entirely to the adapter's reset.
     */
    private fun undoDeletion() {
        adapter.reset()
    }

    /**
     * Writes savedListState instead of asking the layout manager here, so the value is the one
     * captured in onStop or restored in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(
            "conversation_recycler_view_state",
            savedListState
        )
    }
}
