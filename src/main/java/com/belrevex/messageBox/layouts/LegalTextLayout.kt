/*
 * Builds a single themed text view for the legal disclaimer, given RecyclerView layout params, and
 * keeps it in legalText.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.themedTextView

/**
 * By default the theme comes from the global MessageBox instance's style, read when this object is
 * constructed.
 */
class LegalTextLayout(
  private val legalTextId: Int = MessageBox.instance.messageBoxProvider.style.legalDisclaimerTextView
) : AnkoComponent<Context> {
  lateinit var legalText: TextView

  override fun createView(ui: AnkoContext<Context>): View = with(ui) {
    themedTextView(theme = legalTextId) {
      id = R.id.mb_id_legalDisclaimerText
      layoutParams = RecyclerView.LayoutParams(
          RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.WRAP_CONTENT
      )
    }.also {
      legalText = it
    }
  }
}
