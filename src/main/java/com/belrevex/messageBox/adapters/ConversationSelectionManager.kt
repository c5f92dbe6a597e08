/*
 * Tracks selected conversation ids and drives an Android ActionMode from them. The first selection
 * asks the ActionModeOwner to start a mode, and the host passes it back through setActionMode.
 * Each change invalidates the mode, and removing the last id finishes it. The BehaviorSubject
 * replays the current set to new subscribers.
 */
package com.belrevex.messageBox.adapters

import android.view.ActionMode
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import io.reactivex.subjects.BehaviorSubject

class ConversationSelectionManager(
        private val config: MessageBoxConfig = MessageBox.instance.messageBoxProvider.config,
        private val actionModeOwner: ActionModeOwner
) {

    private val activatedConversations = mutableSetOf<String>()
    /**
     * Each emission is this same mutable set, so subscribers see a live view rather than a
     * snapshot.
     */
    private val activatedSubject = BehaviorSubject.createDefault<Set<String>>(activatedConversations)

    private var actionMode: ActionMode? = null

    private fun activate(id: String) {
        // Checked before adding, so only the first selection requests a mode.
        if (this@ConversationSelectionManager.getActivatedCount() == 0) {
            requestActionMode()
        }

        activatedConversations.add(id)
        activatedSubject.onNext(activatedConversations)

        invalidateActionMode()
    }

    private fun invalidateActionMode() {
        actionMode?.invalidate()
    }

    private fun requestActionMode() {
        actionModeOwner.requestActionMode()
    }

    private fun finishActionMode() {
        actionMode?.finish()
    }

    fun getActivatedConversations(): Set<String> {
        return activatedConversations
    }

    fun getActivatedCount(): Int {
        return activatedConversations.size
    }

    fun getActivatedSubject(): BehaviorSubject<Set<String>> {
        return activatedSubject
    }

    fun isActive(): Boolean {
        return actionMode != null
    }

    fun clearActivations() {
        // Drops the mode without finishing it, so isActive turns false at once.
        actionMode = null
        activatedConversations.clear()
        activatedSubject.onNext(activatedConversations)
    }

    private fun deactivate(id: String) {
        activatedConversations.remove(id)

        if (getActivatedCount() == 0) {
            finishActionMode()
        }

        activatedSubject.onNext(activatedConversations)

        invalidateActionMode()
    }

    fun setActionMode(mode: ActionMode) {
        this.actionMode = mode
    }

    fun setActivated(conversationId: String, activated: Boolean) {
        if (config.canDeleteConversation) {
            // The flag is the current state, so the call toggles it: true removes the id and false
            // adds it. Nothing happens when conversations cannot be deleted.
            if (activated) {
                deactivate(conversationId)
            } else {
                activate(conversationId)
            }
        }
    }

    fun reset() {
        // Unlike clearActivations, this sends no emission and keeps the action mode reference.
        activatedConversations.clear()
    }
}
