/*
 * Checks that a footer row is given a FooterNotification and binds nothing; any other entity type
 * throws IllegalArgumentException.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import com.belrevex.notificationCenter.entity.FooterNotification
import com.belrevex.notificationCenter.entity.NotificationEntity

internal class ProgressViewHolderViewModel {

    fun <T: NotificationEntity> bind(data: T) {
        when (data) {
            is FooterNotification -> Unit
            else -> throw IllegalArgumentException("$data was not a ProgressModel! Only a " +
                    "ProgressModel can be displayed with the ProgressViewHolder!")
        }
    }
}
