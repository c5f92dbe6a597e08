/*
 * Retrofit interface for the notification center endpoints: a Single loads the list, and
 * Completables handle the read, delete and count calls, reporting only success or failure.
 */
package com.ebay.app.common.networking

import com.ebay.app.notificationCenter.models.NotificationList
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface MockableService {

    @GET("notificationCenter")
    fun getNotifications(): Single<NotificationList>

    /**
     * The PATCH carries no body, only the id in the path.
     */
    @PATCH("notificationCenter/{id}")
    fun readNotification(@Path("id") notificationId: String): Completable

    @DELETE("notificationCenter/{id}")
    fun deleteNotification(@Path("id") notificationId: String): Completable

    /**
     * Sends a DELETE with lastSeenNotificationId as a query parameter.
     */
    @DELETE("notificationCenter/newNotificationCount")
    fun newNotificationCount(@Query("lastSeenNotificationId") notificationId: String): Completable
}
