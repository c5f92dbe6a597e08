/*
 * Presents one meet-me message in its view. display casts the item to MeetMeMessageViewModel,
 * writes the date, time and address, and picks one of five layouts by status. It then sends
 * qualifying counter-party messages again through the repository. The button handlers log an
 * analytics event and then either send a fixed answer or open the address. onMapLoaded looks up
 * the address and, on success, moves the map and shows the location. Every method except display
 * and onDestroy reads the lateinit viewModel, so display must run first.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applySchedulers
import com.belrevex.messageBox.meetme.MeetMeMapper
import com.belrevex.messageBox.models.GeoLocation as Address2
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.LocationRepository
import com.belrevex.messageBox.repositories.MessageCreator
import com.belrevex.messageBox.utils.TagLogger
import io.reactivex.disposables.CompositeDisposable

/**
 * Renders a MessageBoxItem that must be a MeetMeMessageViewModel. Each dependency defaults to its shared
 * instance and can be replaced through the constructor.
 */
internal class MeetMeMessageViewHolderPresenter(
        private val viewHolder: MeetMeMessageView,
        private val messageCreator: MessageCreator = MessageCreator.instance,
        private val meetMeMapper: MeetMeMapper = MeetMeMapper.instance,
        private val repository: ConversationRepository = ConversationRepository.instance,
        private val locationRepository: LocationRepository = LocationRepository.instance,
        private val analyticsHelper: AnalyticsHelper = AnalyticsHelper.instance,
        private val logger: TagLogger = TagLogger(MeetMeMessageViewHolderPresenter::class.java.name)
) {

    /**
     * onDestroy clears rather than disposes this container, so the presenter can still add
     * subscriptions after it, for example when it is bound again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by display and replaced on each later call; reading it before the first display throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MeetMeMessageViewModel

    fun display(data: MessageBoxItem) {
        logMessage("MeetMeMessageViewHolderPresenter display")

        // Any other item type throws IllegalArgumentException here, before any view or repository
        // call happens.
        viewModel = data.toMeetMeViewModel()

        updateStatus()
        displayMessages()
    }

    fun onAcceptClicked() {
        logEvent("MeetMeResponseAccept")
        // Sends the mapper's fixed answer text alone, unlike resendMessage, which also passes the
        // original request.
        sendMessage(meetMeMapper.positiveAnswer)
    }

    fun onDeclineClicked() {
        logEvent("MeetMeResponseDecline")
        sendMessage(meetMeMapper.negativeAnswer)
    }

    fun onDestroy() {
        logMessage("onDestroy & clear disposable")
        disposables.clear()
    }

    fun onMapLoaded() {
        logMessage("onMapLoaded")
        // The lookup uses the address string set by display; on failure showError only logs, so
        // the map stays where it was.
        locationRepository.getLocationByAddress(viewModel.addressString)
                .applySchedulers()
                .subscribe({ onAddressReceived(it) }, { showError() })
                .addTo(disposables)
    }

    fun onNewTimeClicked() {
        logEvent("MeetMeResponseNewTime")
        // Asking for a new time sends nothing; it only hands the address to the view.
        viewHolder.openAddress(viewModel.addressString)
    }

    fun resendMessage() {
        // Inside apply, this is the request, so its own text is sent again together with the
        // request object.
        viewModel.message.request.apply {
            messageCreator.sendText(text, this)
        }
    }

    /**
     * A matching item is returned as the same object through the smart cast, not copied.
     */
    private fun MessageBoxItem.toMeetMeViewModel(): MeetMeMessageViewModel =
            if (this is MeetMeMessageViewModel) this
            else throw IllegalArgumentException("$this was not a MeetMeMessageViewModel! Only a MeetMeMessageViewModel can be displayed with the MeetMeMessageViewHolder!")

    private fun sendMessage(text: String) {
        messageCreator.sendText(text)
    }

    private fun logEvent(message: String) = analyticsHelper.trackEvent(message)

    private fun logMessage(message: String) = logger.log(message)

    private fun showError() {
        logMessage("some error is in here")
    }

    /**
     * Address2 is an import alias for GeoLocation; the map moves to the address first, then the
     * location is shown on it.
     */
    private fun onAddressReceived(address: Address2) {
        logMessage("onAddressReceived: $address")
        viewHolder.moveMapTo(address)
        viewHolder.showLocation(address)
    }

    /**
     * Accepted keeps the map and the cancel option but hides the answer buttons and retry.
     */
    private fun showAccepted() {
        viewHolder.apply {
            setMapVisible(true)
            initMap()
            setTitle(R.string.mb_string_meetme_meeting_accepted)
            setTextColor(R.color.mb_color_meetme_accept)
            setCancelVisible(true)
            setButtonsVisible(false)
            setRetryVisible(false)
        }
    }

    /**
     * Declined is the only layout that hides the map and skips initMap, so no location lookup is
     * triggered from it.
     */
    private fun showDeclined() {
        viewHolder.apply {
            setMapVisible(false)
            setTitle(R.string.mb_string_meetme_meeting_declined)
            setTextColor(R.color.mb_color_meetme_decline)
            setCancelVisible(false)
            setButtonsVisible(false)
            setRetryVisible(false)
        }
    }

    /**
     * Failed is the only layout that shows retry, which leads to resendMessage.
     */
    private fun showFailed() {
        viewHolder.apply {
            setMapVisible(true)
            initMap()
            setTextColor(R.color.mb_color_meetme_decline)
            setTitle(R.string.mb_string_meetme_meeting_failed)
            setCancelVisible(false)
            setButtonsVisible(false)
            setRetryVisible(true)
        }
    }

    private fun showPending() {
        viewHolder.apply {
            setMapVisible(true)
            initMap()
            setTitle(R.string.mb_string_meetme_meeting_pending)
            setTextColor(R.color.mb_color_meetme_waiting)
            setCancelVisible(false)
            setButtonsVisible(false)
            setRetryVisible(false)
        }
    }

    private fun showProposed() {
        viewHolder.apply {
            setMapVisible(true)
            initMap()

            // The sender decides the layout: for my own request the user can only cancel, while
            // for the counter-party's request accept and decline are shown instead.
            if (viewModel.message.request.sender == MessageSender.ME) {
                setTitle(R.string.mb_string_meetme_meeting_requested)
                setCancelVisible(true)
                setButtonsVisible(false)
            } else {
                setTitle(R.string.mb_string_meetme_meeting_requested_yours)
                setCancelVisible(false)
                setButtonsVisible(true)
            }

            setTextColor(R.color.mb_color_meetme_waiting)
            setRetryVisible(false)
        }
    }

    private fun updateStatus() {
        with(viewHolder) {
            setDayAndTime(viewModel.dateAndTimeString)
            setLocationText(viewModel.addressString)

            // Each branch names the presenter explicitly because inside with(viewHolder) an
            // unqualified call would go to a view method with the same name, if one exists.
            when (viewModel.status) {
                MeetMeMessageStatus.ACCEPTED -> this@MeetMeMessageViewHolderPresenter.showAccepted()
                MeetMeMessageStatus.DECLINED -> this@MeetMeMessageViewHolderPresenter.showDeclined()
                MeetMeMessageStatus.PROPOSED -> this@MeetMeMessageViewHolderPresenter.showProposed()
                MeetMeMessageStatus.PENDING -> this@MeetMeMessageViewHolderPresenter.showPending()
                MeetMeMessageStatus.FAILED -> this@MeetMeMessageViewHolderPresenter.showFailed()
            }
        }
    }

    private fun displayMessages() {
        val message = viewModel.message
        // The request is checked first, then each answer in list order; with no answers only the
        // request can be sent again.
        retryUndeliveredMessage(message.request)

        message.answers.forEach {
            retryUndeliveredMessage(it)
        }
    }

    // Only counter-party messages with an identifier in the SENT or DELIVERED state are passed on to the repository
    private fun retryUndeliveredMessage(message: ConversationMessage) {
        with(message) {
            val runAgain = arrayOf(State.DELIVERED, State.SENT)

            if (sender == MessageSender.COUNTER_PARTY && state in runAgain && identifier.isNotBlank()) {
                // Uses the conversationId of the current viewModel. For example, a counter-party
                // answer in SENT with a non-blank identifier is sent, while one with a blank
                // identifier is skipped.
                repository.sendMessage(viewModel.conversationId, this)
            }
        }
    }

}
