/*
 * Shows one row per image path, building a SelectedImageViewHolder for each and handing it the
 * removal callback, so a row's second click reports its path back to whoever created the adapter.
 */
package com.ebay.app.postAd.activities.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ebay.app.postAd.activities.adapter.holder.SelectedImageViewHolder
import com.drarotor.android.beta.R

internal class SelectedImagesAdapter(private val items: MutableList<String>, private val onItemRemoved: (String) -> Unit) : RecyclerView.Adapter<SelectedImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedImageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.post_ad_camera_selected_item, parent, false)
        return SelectedImageViewHolder(itemView, onItemRemoved)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: SelectedImageViewHolder, position: Int) {
        holder.bindImagePath(items[position])
    }

    /**
     * Clears and refills the same list object that was passed to the constructor, so the caller's
     * list changes too; no change notification is sent here.
     */
    fun updateItems(updateItems: List<String>) {
        items.clear()
        items.addAll(updateItems)
    }

}
