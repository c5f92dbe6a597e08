/*
 * Binds a free-text entry row in the refine drawer and drives it through a ToggleBinder that was
 * built with this holder as its ToggleView. The toggle callbacks change only layout and keyboard.
 * On and off switch the left padding between the parent and child indents, and the expanded-icon
 * callbacks switch the keyboard action between Done and Next. updateText refreshes the value
 * without a full rebind.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.search.refine.adapters.viewHolders.binders.ToggleBinder
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefineDrawerTextEntryRow
import com.drarotor.android.beta.R
import org.jetbrains.anko.dimen
import org.jetbrains.anko.leftPadding

class TextEntryViewHolder(itemView: View) :
        TextInputViewHolder(itemView),
        ToggleBinder.ToggleView {

    private val editTextView: MaterialEditText by lazy {
        itemView.findViewById<MaterialEditText>(com.ebay.app.R.id.refineTextEntryEditText)!!
    }

    private var presenter = ToggleBinder(this)

    override fun showToggleOn() {
        itemView.leftPadding = itemView.context.dimen(R.dimen.refine_parent_attribute_row_left_padding)
    }

    override fun showExpandedIcon() {
        editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    override fun showToggleOff() {
        itemView.leftPadding = itemView.context.dimen(R.dimen.refine_child_attribute_row_left_padding)
    }

    override fun hideExpandedIcon() {
        editTextView.imeOptions = EditorInfo.IME_ACTION_NEXT
    }

    override fun bind(data: RefineDrawerRow) {
        val item = data as RefineDrawerTextEntryRow
        super.bind(data)
        setDescription(item.contentDescription, item.label)
        editTextView.hint = item.label
        editTextView.setText(item.value)
        editTextView.inputType = item.inputType
        editTextView.setSelection(editTextView.length())
        presenter.bind(item)
    }


    /**
     * Replaces only the shown value and leaves the hint, input type, padding and keyboard action
     * as the last bind set them; unlike bind, it does not move the cursor to the end.
     */
    fun updateText(data: RefineDrawerRow) {
        val item = data as RefineDrawerTextEntryRow
        editTextView.setText(item.value)
    }

    override val editText: EditText? get() = editTextView
}
