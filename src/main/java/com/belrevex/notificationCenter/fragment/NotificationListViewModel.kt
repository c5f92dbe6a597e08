/*
 * Backs the notification list screen by merging the stored notifications, the welcome-notification
 * state, the current selection and a load-more flag into one list of display entities. The init
 * block wires these together: any change in the four sources rebuilds the whole list through
 * updateNotificationModels, and selection changes also switch the progress, delete-in-progress and
 * deletion-enabled flags. Deletions, undos and restores each hand the item(s) to a use case, set
 * deleteInProgress and record an analytics event. Paging uses the id of the last loaded
 * notification as the cursor for the next page.
 */
package com.belrevex.notificationCenter.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.DeleteNotificationEvent
import com.belrevex.notificationCenter.entity.DeleteNotificationsEvent
import com.belrevex.notificationCenter.entity.FooterNotification
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationModel
import com.belrevex.notificationCenter.entity.NotificationState
import com.belrevex.notificationCenter.entity.StatusEvent
import com.belrevex.notificationCenter.entity.WelcomeNotificationModel
import com.belrevex.notificationCenter.extensions.observeSource
import com.belrevex.notificationCenter.extensions.postValue
import com.belrevex.notificationCenter.extensions.updateValue
import com.belrevex.notificationCenter.livedata.SingleLiveEvent
import com.belrevex.notificationCenter.usecase.AddNotificationUseCase
import com.belrevex.notificationCenter.usecase.AddNotificationsUseCase
import com.belrevex.notificationCenter.usecase.DeleteNotificationLocallyUseCase
import com.belrevex.notificationCenter.usecase.DeleteNotificationUseCase
import com.belrevex.notificationCenter.usecase.DeleteNotificationsLocallyUseCase
import com.belrevex.notificationCenter.usecase.DeleteNotificationsUseCase
import com.belrevex.notificationCenter.usecase.GetNotificationCountUseCase
import com.belrevex.notificationCenter.usecase.GetNotificationsLiveDataUseCase
import com.belrevex.notificationCenter.usecase.GetWelcomeNotificationUseCase
import com.belrevex.notificationCenter.usecase.IsNotificationCenterEnabledUseCase
import com.belrevex.notificationCenter.usecase.IsWelcomeEnabledUseCase
import com.belrevex.notificationCenter.usecase.LoadNotificationsUseCase
import com.belrevex.notificationCenter.usecase.SaveWelcomeNotificationUseCase
import com.belrevex.notificationCenter.usecase.TrackAnalyticsEventUseCase
import com.belrevex.notificationCenter.usecase.TrackBulkDeleteAnalyticsUseCase
import com.belrevex.notificationCenter.usecase.TrackBulkLongPressDeleteAnalyticsUseCase
import com.belrevex.notificationCenter.usecase.TrackDeleteAnalyticsUseCase
import com.belrevex.notificationCenter.usecase.TrackSwipeDeleteAnalyticsUseCase

/**
 * Every use case has a default instance, so a no-argument constructor works; the five parameters
 * without val are used only while fields are initialised.
 */
class NotificationListViewModel(
    getNotificationsUseCase: GetNotificationsLiveDataUseCase = GetNotificationsLiveDataUseCase(),
    getNotificationsLimitUseCase: GetNotificationCountUseCase = GetNotificationCountUseCase(),
    getWelcomeNotificationStateUseCase: GetWelcomeNotificationUseCase = GetWelcomeNotificationUseCase(),
    isDeletionEnabledUseCase: IsNotificationCenterEnabledUseCase = IsNotificationCenterEnabledUseCase(),
    isShowWelcomeNotificationUseCase: IsWelcomeEnabledUseCase = IsWelcomeEnabledUseCase(),
    private val saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationUseCase = SaveWelcomeNotificationUseCase(),
    private val loadNotificationsUseCase: LoadNotificationsUseCase = LoadNotificationsUseCase(),
    private val deleteNotificationLocallyUseCase: DeleteNotificationLocallyUseCase = DeleteNotificationLocallyUseCase(),
    private val deleteNotificationUseCase: DeleteNotificationUseCase = DeleteNotificationUseCase(),
    private val addNotificationUseCase: AddNotificationUseCase = AddNotificationUseCase(),
    private val deleteNotificationsLocallyUseCase: DeleteNotificationsLocallyUseCase = DeleteNotificationsLocallyUseCase(),
    private val deleteNotificationsUseCase: DeleteNotificationsUseCase = DeleteNotificationsUseCase(),
    private val addNotificationsUseCase: AddNotificationsUseCase = AddNotificationsUseCase(),
    private val trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase(),
    private val trackDeleteNotificationEventUseCase: TrackDeleteAnalyticsUseCase = TrackDeleteAnalyticsUseCase(),
    private val trackDeleteNotificationsEventUseCase: TrackBulkDeleteAnalyticsUseCase = TrackBulkDeleteAnalyticsUseCase(),
    private val trackUndoDeleteNotificationEventUseCase: TrackSwipeDeleteAnalyticsUseCase = TrackSwipeDeleteAnalyticsUseCase(),
    private val trackUndoDeleteNotificationsEventUseCase: TrackBulkLongPressDeleteAnalyticsUseCase = TrackBulkLongPressDeleteAnalyticsUseCase()
) : ViewModel() {

    // Obtained once at construction; the list shown is rebuilt from whatever this source currently
    // holds.
    private val notifications: LiveData<List<Notification>> = getNotificationsUseCase.execute(Unit)
    private val welcomeNotification: LiveData<NotificationState> =
        getWelcomeNotificationStateUseCase.execute(Unit)

    // Only canLoadMore reads this; nothing in this class sets it.
    internal var loadingInProgress = false

    // True while a page request is pending; updateNotificationModels adds the footer entry only in
    // that case.
    private val loadMoreVisibility: LiveData<Boolean> = MutableLiveData()
    // Rebuilt by updateNotificationModels each time one of its four sources emits.
    private val notificationModels: LiveData<List<NotificationEntity>> = MediatorLiveData()
    // The rebuilt list also holds the welcome and footer entries, so either of those alone makes
    // this true.
    val hasNotifications: LiveData<Boolean> =
        Transformations.map(notificationModels) { it.isNotEmpty() }

    val noNotifications: LiveData<Boolean> =
        Transformations.map(hasNotifications) { !it }

    // Stays in step with whether the selection is non-empty, which is how the observer in init
    // detects that emptiness has flipped.
    private val progressVisibility: LiveData<Boolean> = MediatorLiveData()
    // Fires when the selection changes but stays on the same side of empty, for example when a
    // second item is added.
    val scrollToTopEvent: LiveData<Unit> = SingleLiveEvent()
    private val loadingVisibility: LiveData<Boolean> = MutableLiveData()
    private val deleteInProgress: LiveData<Boolean> = MutableLiveData()
    private val deletionEnabledState: LiveData<Boolean> = MutableLiveData()
    private val selectedNotification: LiveData<BaseNotification> = SingleLiveEvent()
    private val deletedNotifications: LiveData<List<BaseNotification>> = SingleLiveEvent()
    // Nothing in this class emits a value here.
    internal val title: LiveData<String> = SingleLiveEvent()
    internal val snackbarEvent: LiveData<Unit> = MutableLiveData()

    // Written through .value, so toggleNotificationSelection, deleteSelectedNotifications and
    // clearSelection must run on the main thread.
    private val selectedNotifications = MutableLiveData<List<BaseNotification>>()

    // These three values are read once at construction; later changes behind the use cases are not
    // seen by this instance.
    internal val notificationsLimit = getNotificationsLimitUseCase.execute(Unit)
    private val isDeletionEnabled = isDeletionEnabledUseCase.execute(Unit)
    private val isShowWelcomeNotification = isShowWelcomeNotificationUseCase.execute(Unit)

    // Passed with every single or bulk delete event as that request's callback.
    internal val notificationActions = ErrorCallback(this)

    init {

        // Seeds the deletion-enabled flag before any selection exists.
        postValue(deletionEnabledState, isDeletionEnabled)

        progressVisibility.observeSource(selectedNotifications) {
            val oldValue = progressVisibility.value
            val newValue = it.isNotEmpty()

            // Example: the first item is selected, so the old value is null or false and the new
            // one is true; deleteInProgress becomes false, the deletion-enabled state false, and
            // progress true. Selecting a second item gives true and true, so only the
            // scroll-to-top event fires.
            if (oldValue != newValue) {
                postValue(deleteInProgress, !newValue)
                // The deletion-enabled state shows only when nothing is selected and deletion is
                // switched on.
                val shouldShowDeletionEnabledState = !newValue && isDeletionEnabled
                postValue(deletionEnabledState, shouldShowDeletionEnabledState)

                postValue(progressVisibility, newValue)
            } else {
                postValue(scrollToTopEvent, Unit)
            }
        }

        // Every source triggers a full rebuild; the rebuild reads all four current values, so it
        // does not matter which one changed.
        notificationModels.observeSource(notifications) { updateNotificationModels() }
        notificationModels.observeSource(selectedNotifications) { updateNotificationModels() }
        notificationModels.observeSource(loadMoreVisibility) { updateNotificationModels() }
        notificationModels.observeSource(welcomeNotification) { updateNotificationModels() }
    }

    // Items are ordered as stored notifications first, then the welcome entry, then the footer;
    // each is flagged by whether the selection list contains it, which is an equals check.
    private fun updateNotificationModels() {
        val welcomeNotificationState = welcomeNotification.value

        val notifications = notifications.value ?: listOf()
        val selectedNotifications = selectedNotifications.value ?: listOf()

        val canLoadMore = loadMoreVisibility.value ?: false

        // A side effect of rebuilding: while the welcome state is still Initialized, each rebuild
        // saves a Saw state carrying the same creation date.
        if (welcomeNotificationState is NotificationState.Initialized) {
            saveWelcomeNotificationStateUseCase.execute(NotificationState.Saw(welcomeNotificationState.dateCreated))
        }

        val items = notifications.mapTo(mutableListOf<NotificationEntity>()) { notification ->
            NotificationModel(
                notification,
                selectedNotifications.contains(notification)
            )
        }
        // The welcome entry needs a non-null state that has a date, and the show-welcome setting
        // read at construction.
        if (welcomeNotificationState != null && welcomeNotificationState.hasDate() && isShowWelcomeNotification) {
            val isChecked = selectedNotifications.contains(welcomeNotificationState)
            items.add(
                WelcomeNotificationModel(
                    welcomeNotificationState,
                    isChecked
                )
            )
        }

        if (canLoadMore) items.add(FooterNotification())

        // The mutable builder is copied so observers receive a list that later rebuilds cannot
        // change.
        postValue(notificationModels, items.toList())
    }

    val progressVisibilityState
        get() = progressVisibility

    // Reads 0 when no selection has ever been set.
    val selectedCount
        get() = selectedNotifications.value?.count() ?: 0

    // A new page may be requested only while nothing is loading.
    fun canLoadMore(): Boolean = !loadingInProgress && !(loadMoreVisibility.value ?: false)

    // Shows the footer first, then asks for the page after the last loaded notification. If no
    // list has arrived yet, no request is made and the footer stays shown; an empty list makes
    // last() throw.
    fun loadMore() {
        postValue(loadMoreVisibility, true)

        notifications.value?.let {
            loadNotificationPage(it.last().id) {
                // The completion callback hides the footer again, which rebuilds the list without
                // it.
                updateValue(loadMoreVisibility, false)
            }
        }
    }

    fun trackWelcomeAnalytics() {
        trackAnalyticsEventUseCase.execute(NotificationEvent.WelcomeShown)
    }

    // Shows the loading indicator, requests a page with no starting id, and hides the indicator
    // from that request's callback.
    fun deleteAllNotifications() {
        postValue(loadingVisibility, true)

        loadNotificationPage {
            updateValue(loadingVisibilityEvent, false)
        }
    }

    // fromId is both the cursor and the callback tag; the page size is the limit read at
    // construction.
    private fun loadNotificationPage(fromId: String? = null, callback: () -> Unit) {
        val event = StatusEvent(
            fromId = fromId,
            perPage = notificationsLimit,
            callback = LoadCallback(this, callback, tag = fromId)
        )

        loadNotificationsUseCase.execute(event)
    }

    // Hands the item and the shared callback to the delete use case, marks a delete as in progress
    // and records the delete event.
    fun deleteNotification(item: BaseNotification) {
        val event = DeleteNotificationEvent(item, notificationActions)
        deleteNotificationUseCase.execute(event)

        postValue(deleteInProgress, true)

        trackDeleteNotificationEventUseCase.execute(item)
    }

    // Clears the in-progress flag, passes the item to the local-delete use case and emits it once
    // through selectedEvent.
    fun undoDeleteNotification(item: BaseNotification) {
        postValue(deleteInProgress, false)
        deleteNotificationLocallyUseCase.execute(item)
        postValue(selectedNotification, item)
    }

    // Ignored when deletion is disabled. A newly selected item goes to the front of the new list;
    // selecting it again removes its first occurrence with minus.
    fun toggleNotificationSelection(item: BaseNotification) {
        if (isDeletionEnabled) {
            val selected = selectedNotifications.value
            if (selected != null && selected.contains(item)) {
                selectedNotifications.value = selected.minus(item)
            } else {
                val newItems = mutableListOf(item)

                if (selected != null) newItems.addAll(selected)

                selectedNotifications.value = newItems
            }
        }
    }

    // Hands the item to the add use case, marks a delete as in progress and records the swipe
    // analytics event.
    fun deleteNotificationLocally(item: BaseNotification) {
        addNotificationUseCase.execute(item)

        postValue(deleteInProgress, true)

        trackUndoDeleteNotificationEventUseCase.execute(item)
    }

    // Does nothing if no selection was ever set. Clearing the selection first runs the init
    // observers, so the progress and deletion flags reset before the old list is deleted locally
    // and emitted once through deletedEvent.
    fun deleteSelectedNotifications() {
        selectedNotifications.value?.let {
            selectedNotifications.value = listOf()
            postValue(deleteInProgress, false)
            deleteNotificationsLocallyUseCase.execute(it)
            postValue(deletedNotifications, it)
        }
    }

    // Bulk counterpart of deleteNotificationLocally: adds the items back, sets the in-progress
    // flag and records the bulk long-press event.
    fun restoreNotifications(items: List<BaseNotification>) {
        addNotificationsUseCase.execute(items)

        postValue(deleteInProgress, true)

        trackUndoDeleteNotificationsEventUseCase.execute(items)
    }

    // An empty list, not null, so the selection observer sees emptiness change and resets the
    // progress and deletion flags.
    fun clearSelection() {
        selectedNotifications.value = listOf()
    }

    // Bulk form of deleteNotification: one event carries all items and the shared callback.
    fun deleteNotifications(items: List<BaseNotification>) {
        val event = DeleteNotificationsEvent(items, notificationActions)

        deleteNotificationsUseCase.execute(event)

        postValue(deleteInProgress, true)

        trackDeleteNotificationsEventUseCase.execute(items)
    }

    // Read-only views of the private fields, so only this class emits values.
    val notificationEvent: LiveData<List<NotificationEntity>>
        get() = notificationModels
    val loadingVisibilityEvent: LiveData<Boolean>
        get() = loadingVisibility
    val selectedEvent: LiveData<BaseNotification>
        get() = selectedNotification
    val deleteInProgressEvent: LiveData<Boolean>
        get() = deleteInProgress
    val deletedEvent: LiveData<List<BaseNotification>>
        get() = deletedNotifications
    val titleEvent: LiveData<String>
        get() = title
    val deletionEnabledEvent: LiveData<Boolean>
        get() = deletionEnabledState
    val snackbarServiceEvent: LiveData<Unit>
        get() = snackbarEvent
}
