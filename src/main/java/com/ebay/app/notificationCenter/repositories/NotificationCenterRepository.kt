package com.ebay.app.notificationCenter.repositories

import com.belrevex.notificationCenter.entity.NotificationStatus
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The count of new notifications that the badges show, as the notification centre reports it.
 */
class NotificationCenterRepository private constructor() {
    private val badgeCount = BehaviorSubject.createDefault(0)

    fun publishStatus(status: NotificationStatus) {
        badgeCount.onNext(status.newCount)
    }

    fun getBadgeCount(): Observable<Int> = badgeCount

    companion object {
        private val shared by lazy { NotificationCenterRepository() }

        @JvmStatic
        fun getInstance(): NotificationCenterRepository = shared
    }
}
