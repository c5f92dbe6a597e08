/*
 * Builds the row view for one canned message: a wrap-content FrameLayout with 12dp padding that
 * holds a TextView styled by the canned message style. createView fills both lateinit fields, so
 * neither may be read before createView has run.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.MessageBoxMessageStyle
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.wrapContent

class CannedMessageLayout(private val style: MessageBoxMessageStyle = MessageBox.requireInstance().messageBoxProvider.style.cannedMessageStyle) : AnkoComponent<Context> {
    
    lateinit var container: FrameLayout
    lateinit var message: TextView
    
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        container = frameLayout {
            // Uses RecyclerView.LayoutParams because this container is the view returned to a
            // RecyclerView parent.
            layoutParams = RecyclerView.LayoutParams(wrapContent, wrapContent)
            
            padding = dip(12)
            
            message = themedTextView(style.message) {
                id = R.id.mb_id_cannedMessage
                // Adds 4dp of extra space between lines, converted to pixels, and keeps the line
                // height multiplier at 1.
                setLineSpacing(dip(4F).toFloat(), 1F)
            }.lparams(
                width = wrapContent,
                height = wrapContent
            )
        }
        
        container
    }
}
