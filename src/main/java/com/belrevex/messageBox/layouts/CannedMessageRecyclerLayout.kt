/*
 * Builds a single CannedMessageRecyclerView that matches its parent's width and wraps its height,
 * and stores it in recyclerView, which stays uninitialized until createView runs.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.R
import com.belrevex.messageBox.views.CannedMessageRecyclerView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class CannedMessageRecyclerLayout() : AnkoComponent<Context> {
    
    lateinit var recyclerView: CannedMessageRecyclerView
    
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        // A theme of 0 gives the view the context as it is, with no extra theme wrapper.
        recyclerView = ankoView({ CannedMessageRecyclerView(it) }, theme = 0) {
            id = R.id.mb_id_cannedMessageRecyclerView
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        }
        return@with recyclerView
    }
}
