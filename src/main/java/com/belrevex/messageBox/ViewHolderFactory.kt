/*
 * Lets the message list pick a view type for each item and create a holder for that type; null
 * means the factory gives no answer.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.models.MessageBoxItem

interface ViewHolderFactory {
    fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) : BaseMessageViewHolder?
    fun getItemViewType(data: MessageBoxItem) : Int?
}
