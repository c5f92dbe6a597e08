/*
 * Drives a conversation screen by reacting to the view's stream of conversation states. A Content
 * state marks the conversation active for push and payment notifications, then starts two separate
 * fetches: the counterparty's profile name and the ad details. Their results are folded into the
 * view state by copying it, and the getters read that state for the title, menu and contact
 * options. All subscriptions share one CompositeDisposable, so stop should follow start to cancel
 * pending fetches and clear the active-conversation markers.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.view.MenuItem
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.menu.items.ConversationMenuItem
import com.ebay.app.messageBox.config.MessageBoxConfig
import com.ebay.app.messageBox.push.notifications.PushMessageHandler
import com.ebay.app.messageBoxSdk.reactiveWrappers.AdDetailsStore
import com.ebay.app.messageBoxSdk.reactiveWrappers.UserProfileFetcher
import com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.models.MessageBoxError
import io.reactivex.disposables.CompositeDisposable

class ConversationPresenter(
    private val view: ConversationView,
    private val rxAdDetailsRetriever: AdDetailsStore = AdDetailsStore(),
    private val rxUserProfileRepository: UserProfileFetcher = UserProfileFetcher(),
    private val messageBoxConfig: MessageBoxConfig = MessageBoxConfig.getConfig()
) {

    /**
     * Holds every subscription made here; clearing it in stop cancels in-flight profile and ad
     * fetches so their callbacks no longer reach the view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each update replaces this with a copy rather than changing fields in place, so each getter
     * reads one consistent snapshot.
     */
    private var viewState = ConversationViewState()

    /**
     * A failed profile lookup still calls back, with null, so the caller can fall back to another
     * name.
     */
    private fun loadDisplayName(userId: String, onLoaded: (String?) -> Unit) {
        rxUserProfileRepository.getUserProfile(userId)
            .subscribe({ onLoaded(it.displayName) }, { onLoaded(null) })
            .addTo(disposables)
    }

    /**
     * Tells both notification handlers that no conversation is active; this runs on stop and when
     * the state turns Empty.
     */
    private fun clearNotifications() {
        PushMessageHandler.getInstance().clearActiveConversation()
        P2pPaymentNotificationHandler.getInstance().clearActiveConversation()
    }

    private val isMessageBoxEnabled: Boolean
        get() = messageBoxConfig.isCanReply

    fun onRefresh() {
        view.showLoading()
    }

    fun start() {
        observeConversationRequests()
    }

    /**
     * clear rather than dispose keeps the container reusable, so start can subscribe again after
     * stop.
     */
    fun stop() {
        disposables.clear()
        clearNotifications()
    }

    /**
     * doOnNext with an empty subscribe routes every emitted state to handleConversationEvent.
     */
    private fun observeConversationRequests() {
        view.requestConversation()
            .doOnNext { handleConversationEvent(it) }
            .subscribe()
            .addTo(disposables)
    }

    fun canSendSms(): Boolean {
        return viewState.canSendSms
    }

    fun canCallSeller(): Boolean {
        return viewState.canCallSeller
    }

    fun getAd(): Ad? = viewState.ad

    /**
     * An empty seller name falls back to the view's default text; any other name is passed through
     * the view's formatter.
     */
    fun getDisplayName(): String {
        return if (viewState.sellerName.isEmpty()) {
            view.getDefaultSellerName()
        } else {
            view.formatSellerName(viewState.sellerName)
        }
    }

    /**
     * A non-empty id takes priority over the ad, and the ad is used only when the id is null or
     * empty. For example, a null id with a null ad throws after the view has been refreshed.
     */
    fun showConversation(conversationId: String?, ad: ConversationAd?) {
        view.refreshView()
        if (conversationId.isNullOrEmpty()) {
            if (ad != null) {
                view.showConversationAd(ad)
            } else {
                throw IllegalArgumentException("MessageBoxSdkConversationFragment requires a valid conversationId or valid conversationAd. Both are invalid!")
            }
        } else {
            view.showConversationId(conversationId)
        }
    }

    /**
     * Advert states change nothing. Empty treats the conversation as closed and also drops the
     * notification markers.
     */
    private fun handleConversationEvent(event: ConversationState) {
        when (event) {
            is ConversationState.Content -> handleConversationLoaded(event.conversation)
            is ConversationState.NewConversation -> updateSellerName(event.counterPartyName)
            is ConversationState.Advert -> Unit
            is ConversationState.Empty -> {
                clearNotifications()
                view.showConversationClosed()
            }
        }
    }

    /**
     * Matches the throwable's message text against the error-code strings, and any other message
     * is ignored; unlike ErrorHandler, the stage in errorWhile is not checked.
     */
    fun handleError(error: MessageBoxError) {
        when (error.throwable.message) {
            ApiErrorCode.NETWORK_FAILURE_ERROR.toString() -> view.showNetworkFailure()
            ApiErrorCode.SESSION_TIMEOUT_ERROR.toString() -> view.showSessionTimeout()
        }
    }

    /**
     * The two fetches run independently and may finish in either order. Each callback updates only
     * its own part of the state and refreshes only its own part of the UI. The profile's display
     * name is preferred, and the conversation's own counterparty name is used when the lookup
     * fails or yields null.
     */
    private fun handleConversationLoaded(conversation: Conversation) {
        PushMessageHandler.getInstance().setActiveConversationId(conversation.identifier)
        P2pPaymentNotificationHandler.getInstance().setActiveConversationId(conversation.identifier)
        loadDisplayName(conversation.counterParty.userId) { name ->
            updateSellerName(name ?: conversation.counterParty.name)
            view.updateTitle()
        }
        loadAd(conversation.ad.id) { ad ->
            updateAdState(ad)
            view.refreshView()
        }
    }

    /**
     * Only successful loads reach onLoaded; on failure the state keeps its previous ad and contact
     * flags.
     */
    private fun loadAd(adId: String, onLoaded: (Ad) -> Unit) {
        rxAdDetailsRetriever.getAdDetails(adId)
            .subscribe({ ad -> onLoaded(ad) }, { /* errors are ignored */ })
            .addTo(disposables)
    }

    private fun updateSellerName(sellerName: String) {
        viewState = viewState.copy(sellerName = sellerName)
    }

    /**
     * Contact options are offered only for someone else's ad: an ad that accepts SMS but belongs
     * to the signed-in user gives canSendSms false.
     */
    private fun updateAdState(ad: Ad) {
        val canSendSms = ad.getContactMethodValue(Ad.ContactMethod.SMS) && !ad.belongsToSignedInUser()
        val canCallSeller = ad.acceptsPhoneCalls() && !ad.belongsToSignedInUser()
        viewState = viewState.copy(canSendSms = canSendSms, canCallSeller = canCallSeller, ad = ad)
    }

    /**
     * Returns true for the conversation action item whichever branch runs, and false for every
     * other item.
     */
    fun onMenuItemSelected(item: MenuItem): Boolean {
        var handled = false
        if (item.itemId == ConversationMenuItem.ACTION.itemId) {
            if (isMessageBoxEnabled) {
                view.showMessageBox()
            } else {
                view.showLoading()
                view.hideLoading()
            }
            handled = true
        }

        return handled
    }
}
