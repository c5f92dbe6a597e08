package com.ebay.app.messageBox.models

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Date

/**
 * A card in the chat that asks the user to do something: an icon, one or two lines of text and up
 * to two buttons. A zero text or icon resource leaves that part out.
 */
abstract class MBNudgeMessage(private val date: Date) : MBMessageInterface {

    override val sortByDate: Date
        get() = date

    open fun getIconDrawable(): Int = 0

    open fun getPrimaryText(context: Context): String? = null

    open fun getSecondaryText(context: Context): String? = null

    open fun getPositiveButtonText(): Int = 0

    open fun getNegativeButtonText(): Int = 0

    /** Null when the card has nothing to do on the positive button. */
    open fun getPositiveButtonClickListener(context: Context, position: Int): View.OnClickListener? = null

    /** By default the negative button puts the card away. */
    open fun getNegativeButtonClickListener(position: Int): View.OnClickListener = View.OnClickListener { dismiss(it) }

    open fun shouldBeDisplayed(): Boolean = true

    /** Hides the card the clicked button sits in. */
    protected open fun dismiss(button: View) {
        var row: View = button
        while (row.parent is View && row.parent !is RecyclerView) row = row.parent as View
        row.visibility = View.GONE
    }
}
