/*
 * Holds the display state of one notification row as LiveData and turns the row's clicks into
 * selection, opening, action or analytics calls. bind checks the entity type, stores the model,
 * posts each field and looks up the actions once; the click handlers and publishActions then read
 * that stored state. Because model and actions are lateinit, bind must run before any click or
 * publishActions call, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationAction
import com.belrevex.notificationCenter.entity.NotificationActionEvent
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationModel
import com.belrevex.notificationCenter.extensions.postValue
import com.belrevex.notificationCenter.fragment.NotificationSelectionListener
import com.belrevex.notificationCenter.livedata.DefaultCallback
import com.belrevex.notificationCenter.livedata.SingleLiveEvent
import com.belrevex.notificationCenter.usecase.DismissNotificationUseCase
import com.belrevex.notificationCenter.usecase.GetActionsUseCase
import com.belrevex.notificationCenter.usecase.TrackAnalyticsEventUseCase
import java.util.Date

class NotificationViewModel(private val listener: NotificationSelectionListener,
                            private val markNotificationAsReadUseCase: DismissNotificationUseCase = DismissNotificationUseCase(),
                            private val getActionsUseCase: GetActionsUseCase = GetActionsUseCase(),
                            private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase()) {

    private lateinit var model: NotificationModel
    private lateinit var actions: List<NotificationAction>

    val title: LiveData<String?> = MutableLiveData()
    val subtitle: LiveData<String?> = MutableLiveData()
    val date: LiveData<Date?> = MutableLiveData()
    val secondarySubtitle: LiveData<String?> = MutableLiveData()

    /**
     * Indicates that the notification has not been marked as read by the user.
     */
    val unread: LiveData<Boolean> = MutableLiveData()

    /**
     * Indicates that the notification is selected and to be highlighted.
     */
    val highlighted: LiveData<Boolean> = MutableLiveData()

    val hasActions: LiveData<Boolean> = MutableLiveData()
    val notification: LiveData<Notification> = SingleLiveEvent()
    val actionsLiveData: LiveData<List<NotificationAction>> = SingleLiveEvent()

    fun publishActions() {
        // Posts the list cached at bind time rather than querying the use case again, so it
        // matches the notification as last bound.
        actionsLiveData.postValue(actions)
    }

    fun onItemClick() {
        val item = model.notification
        // While the listener allows deletion, a plain click selects the item as a long-click does,
        // instead of opening it.
        if (listener.isDeletionAllowed()) {
            listener.onItemSelected(item)
        } else {
            handleClick(item)
        }
    }

    fun onItemLongClick() {
        listener.onItemSelected(model.notification)
    }

    fun <T : NotificationEntity> bind(data: T) {
        // Any other NotificationEntity subtype throws IllegalArgumentException, so this view model
        // must only be given NotificationModel items.
        when (data) {
            is NotificationModel -> bindModel(data)
            else -> throw IllegalArgumentException("$data was not a NotificationModel! Only a " +
                    "NotificationModel can be displayed with the NotificationViewHolder!")
        }
    }

    private fun bindModel(model: NotificationModel) {
        this.model = model
        val item = model.notification
        title.postValue(item.title)
        // A null body or picture URL is posted as an empty string, while a null title or date is
        // posted unchanged.
        subtitle.postValue(item.body ?: "")
        date.postValue(item.dateCreated)
        secondarySubtitle.postValue(item.pictureUrl ?: "")
        // unread is the inverse of the read flag, e.g. read = false posts true.
        unread.postValue(!item.read)
        highlighted.postValue(model.selected)
        // Actions are computed once per bind; hasActions is true only when at least one action
        // came back.
        actions = getActionsUseCase.execute(item)
        hasActions.postValue(actions.isNotEmpty())
    }

    private fun handleClick(item: Notification) {
        // The read-marking use case runs only for unread items, with a DefaultCallback; posting
        // the item and tracking the Clicked event happen on every click.
        if (!item.read) {
            markNotificationAsReadUseCase.execute(NotificationActionEvent(item, DefaultCallback()))
        }
        notification.postValue(item)
        trackAnalyticsEventUseCase.execute(NotificationEvent.Clicked(item))
    }
}
