/*
 * Forwards a click on a row to that row's presenter, which chooses between selecting and removing.
 */
package com.ebay.app.postAd.activities.adapter.holder

import android.view.View

internal class DeleteClickListener(private val holder: SelectedImageViewHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        holder.presenter.onItemClicked();
    }
}
