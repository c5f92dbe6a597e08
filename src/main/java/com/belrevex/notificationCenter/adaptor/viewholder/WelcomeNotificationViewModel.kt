/*
 * Backs the welcome entry of the notification list. Construction publishes the fixed title and
 * body texts and the logo. bind() then publishes the date, action visibility and unread flag from
 * a WelcomeNotificationModel, and the view reads all of these through the getters. User input
 * arrives through performAction() and openDetails(). Both read the stored model, so bind() must
 * run first or the lateinit access throws. A click that is not routed to the selection listener
 * saves the notification as Read, fires the one-shot click event and records a dismiss analytics
 * event.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.config.NotificationCenterWelcomeNotificationStyle
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.entity.WelcomeNotificationModel
import com.belrevex.notificationCenter.extensions.postValue
import com.belrevex.notificationCenter.fragment.NotificationSelectionListener
import com.belrevex.notificationCenter.livedata.SingleLiveEvent
import com.belrevex.notificationCenter.usecase.SaveWelcomeNotificationUseCase
import com.belrevex.notificationCenter.usecase.TrackAnalyticsEventUseCase
import java.util.Date

internal class WelcomeNotificationViewModel(
    private val listener: NotificationSelectionListener,
    private val saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationUseCase = SaveWelcomeNotificationUseCase(),
    private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase(),
    style: NotificationCenterWelcomeNotificationStyle = NotificationCenter.instance.provider.notificationCenterStyle.welcomeNotificationStyle
) {

  private val titleTextId: LiveData<Int> = MutableLiveData()
  private val bodyTextId: LiveData<Int> = MutableLiveData()
  private val date: LiveData<Date> = MutableLiveData()
  private val iconResId: LiveData<Int> = MutableLiveData()
  private val actionsVisible: LiveData<Boolean> = MutableLiveData()
  private val unread: LiveData<Boolean> = MutableLiveData()
  /**
   * This is a SingleLiveEvent, so a posted click reaches its observer once and is not delivered
   * again to an observer that registers after it was consumed.
   */
  private val clickEvent: LiveData<Unit> = SingleLiveEvent()
  /**
   * Only bind() assigns this. performAction, openDetails and handleClick all read it and throw if
   * it was never set.
   */
  private lateinit var model: WelcomeNotificationModel

  init {
    titleTextId.postValue(R.string.notification_center_welcome_notification_title)
    bodyTextId.postValue(R.string.notification_center_welcome_notification_body)
    iconResId.postValue(style.logo)
  }

  fun getTitleTextId(): LiveData<Int> = titleTextId

  fun getBodyTextId(): LiveData<Int> = bodyTextId

  fun getDate(): LiveData<Date> = date

  fun getIconResId(): LiveData<Int> = iconResId

  fun getActionsVisible(): LiveData<Boolean> = actionsVisible

  fun getUnread(): LiveData<Boolean> = unread

  fun getClickEvent(): LiveData<Unit> = clickEvent

  /**
   * Accepts any NotificationEntity to fit generic binding, but throws IllegalArgumentException for
   * anything that is not a WelcomeNotificationModel.
   */
  fun <T: NotificationEntity> bind(data: T) {
    if(data is WelcomeNotificationModel) {
      bindModel(data)
    } else {
      throw IllegalArgumentException("$data was not a WelcomeNotificationModel! Only a WelcomeNotificationModel can be displayed with the WelcomeNotificationViewHolder!")
    }
  }

  private fun bindModel(model: WelcomeNotificationModel) {
    this.model = model
    date.postValue(model.state.getDate())
    actionsVisible.postValue(isActionable(model.state))
    unread.postValue(model.selected)
  }

  /**
   * Actions are offered only while the state is Initialized or Saw. Any other state, such as Read,
   * hides them.
   */
  private fun isActionable(state: NotificationState): Boolean {
    return state is NotificationState.Initialized || state is NotificationState.Saw
  }

  private fun saveWelcomeState(date: Date) {
    saveWelcomeNotificationStateUseCase.execute(NotificationState.Read(date))
  }

  /**
   * Both Initialized and Saw are saved as Read, carrying their own creation date. Other states
   * skip the save, but the click event and the dismiss tracking still happen.
   */
  private fun handleClick() {
    val state = model.state
    if (state is NotificationState.Initialized) {
      saveWelcomeState(state.dateCreated)
    } else if (state is NotificationState.Saw) {
      saveWelcomeState(state.dateCreated)
    }
    clickEvent.postValue(Unit)
    trackAnalyticsEventUseCase.execute(NotificationEvent.DismissEvent)
  }

  /**
   * When the listener allows deletion, the tap is forwarded to it as a selection. In that case
   * nothing is saved, posted or tracked.
   */
  fun performAction() {
    if(listener.isDeletionAllowed()) {
      listener.onItemSelected(model.state)
    } else {
      handleClick()
    }
  }

  /**
   * Unlike performAction, this always forwards to the listener, whatever isDeletionAllowed
   * returns.
   */
  fun openDetails() {
    listener.onItemSelected(model.state)
  }
}
