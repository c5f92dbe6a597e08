/*
 * Keeps one ad id per user id and a set of blocked user ids in memory for the whole process.
 */
package com.ebay.app.cache.sync

object UserAdCache {
    private val adIdsByUser = hashMapOf<String, String>()
    private val blockedUserIds = hashSetOf<String>()

    fun setAdForUser(userId: String, adId: String) {
        adIdsByUser[userId] = adId
    }

    fun getAdForUser(userId: String): String {
        // A user with no stored ad gets an empty string instead of null.
        return adIdsByUser[userId] ?: ""
    }

    fun isUserBlocked(userId: String): Boolean {
        return blockedUserIds.contains(userId)
    }

    fun blockUser(userId: String) {
        blockedUserIds.add(userId)
    }
}
