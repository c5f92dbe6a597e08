/*
 * Configures a ViewHolderFactory from two lambdas whose defaults return null for every item and
 * view type. build copies the current lambdas into the factory, so later builder changes do not
 * reach it.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.models.MessageBoxItem

class ViewHolderFactoryBuilder {
    fun build(): ViewHolderFactory = ViewHolderFactoryImpl(viewHolderCreator, viewTypeResolver)

    private var viewTypeResolver : (data:MessageBoxItem) -> Int? = { _ -> null}
    private var viewHolderCreator : (layoutInflater:LayoutInflater, parent:ViewGroup, viewType:Int) -> BaseMessageViewHolder? = {
            _, _, _ -> null}

}
