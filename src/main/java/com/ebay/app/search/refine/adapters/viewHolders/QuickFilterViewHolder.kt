/*
 * Binds a quick filter row, which is a search-style text field with a clear button and an extra
 * icon. bind casts the row, fills the hint, text and styling, and wires both buttons. It then
 * passes the field's text and the row to a TextBinder that was built with this holder as its
 * TextView2. The show and hide overrides toggle the two icons, and shouldPostText hands the
 * decision on posting text to the TextBinder's updateText.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.search.refine.adapters.viewHolders.binders.TextBinder
import com.ebay.app.search.refine.models.RefineDrawerQuickFilterRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R

class QuickFilterViewHolder(itemView: View) :
    TextInputViewHolder(itemView),
    TextBinder.TextView2 {

    /**
     * Gap in dp between the search icon and the text; bind converts it to pixels.
     */
    private val drawablePadding = 5
    private var presenter = TextBinder(this)

    internal val editTextView: MaterialEditText by lazy {
        itemView.findViewById<MaterialEditText>(com.ebay.app.R.id.quick_filter_edit_text)!!
    }

    private val closeButtonView: ImageView by lazy {
        itemView.findViewById<ImageView>(com.ebay.app.R.id.location_search_cancel)!!
    }

    private val extraButtonView: ImageView by lazy {
        itemView.findViewById<ImageView>(com.ebay.app.R.id.extra_icon)!!
    }

    /**
     * Created once per holder and reused across binds, unlike the clear listener, which bind
     * rebuilds each time with the row.
     */
    private val extraClickListener = ExtraButtonClickListener(this)

    override val editText: EditText? get() = editTextView

    override fun shouldPostText(text: String): Boolean {
        return presenter.updateText(text)
    }

    override fun showPlaceholder() {
        extraButtonView.visibility = View.VISIBLE
    }

    override fun hidePlaceholder() {
        extraButtonView.visibility = View.GONE
    }

    override fun showClear() {
        closeButtonView.visibility = View.VISIBLE
    }

    override fun hideClear() {
        closeButtonView.visibility = View.GONE
    }

    override fun bind(data: RefineDrawerRow) {
        val item = data as RefineDrawerQuickFilterRow
        super.bind(data)
        editTextView.hint = item.hint
        editTextView.setText(item.text)
        // Moves the cursor to the end of the restored text.
        editTextView.setSelection(editTextView.length())
        editTextView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_edittext_search, R.color.textHintLightBackground), null, null, null)
        editTextView.compoundDrawablePadding = ViewUtils.dpToPx(itemView.context, drawablePadding)
        editTextView.imeOptions = EditorInfo.IME_ACTION_DONE  // Show Done on the keyboard
        editTextView.contentDescription = item.contentDescription

        closeButtonView.setOnClickListener(ClearTextClickListener(this, data))
        extraButtonView.setOnClickListener(extraClickListener)

        // Passes the text as read back from the field rather than item.text, with an empty string
        // when the field has none.
        presenter.bind(editTextView.text?.toString() ?: "", item)
    }
}
