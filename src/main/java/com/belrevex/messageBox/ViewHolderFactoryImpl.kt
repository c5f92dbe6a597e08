/*
 * Implements ViewHolderFactory by forwarding each call unchanged to a lambda fixed at
 * construction. Nothing is checked or cached here, so a null from either lambda goes straight back
 * to the caller.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.models.MessageBoxItem

internal class ViewHolderFactoryImpl(
    private val viewHolderCreator: (LayoutInflater, ViewGroup, Int) -> BaseMessageViewHolder?,
    private val viewTypeResolver: (MessageBoxItem) -> Int?
) : ViewHolderFactory {
    /**
     * Inflater, parent and viewType reach the creator exactly as received.
     */
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseMessageViewHolder? =  viewHolderCreator(layoutInflater, parent, viewType)

    /**
     * Returns the resolver's result as is, including null.
     */
    override fun getItemViewType(data: MessageBoxItem): Int? = viewTypeResolver(data)
}
