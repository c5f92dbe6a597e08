/*
 * Keeps the welcome notification's state in memory as LiveData, backed by one string entry in
 * private shared preferences. Saving writes the serialized state and posts it, while reading loads
 * the stored value on first access.
 */
package com.belrevex.notificationCenter.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.entity.NotificationState

/**
 * The welcome notification's state in the preferences file NotificationCenter; a first start gives
 * a new (initialized) welcome notification. clear() reads the state from the preferences again.
 */
class WelcomeNotificationRepository internal constructor(
    private val context: Context = NotificationCenter.instance.provider.application
) : WelcomeNotificationSource {
    private val state = MutableLiveData<NotificationState>()

    private val preferences by lazy { context.getSharedPreferences("NotificationCenter", Context.MODE_PRIVATE) }

    override fun getWelcomeNotification(): LiveData<NotificationState> {
        // postValue is asynchronous, so right after the first call the returned LiveData may still
        // hold null; observers get the loaded state on a later main-thread pass.
        if (state.value == null) clear()
        return state
    }

    override fun save(state: NotificationState) {
        // apply() writes to disk in the background, and the new state is posted without waiting
        // for that write.
        preferences.edit().putString(KEY, state.serialize()).apply()
        this.state.postValue(state)
    }

    override fun clear() {
        state.postValue(NotificationState.parse(preferences.getString(KEY, null)))
    }

    companion object {
        private const val KEY = "welcomeNotificationState"

        val instance: WelcomeNotificationRepository by lazy { WelcomeNotificationRepository() }
    }
}
