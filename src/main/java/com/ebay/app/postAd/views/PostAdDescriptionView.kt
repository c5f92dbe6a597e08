/*
 * Provides the ad-form section where the user types a description. It builds, in code, a label
 * pinned above a multi-line edit field that sits inside a fixed-height scroll container. At
 * construction it creates its presenter and hands it this view. It forwards window visibility to
 * that presenter as attach and detach calls and asks it for the first invalid position. Callers
 * push text, hint, helper text, character limit and errors into the field, or read its Rx streams
 * of text and focus. Field declaration order matters: the presenter, then the layout, then the
 * streams.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.ebay.app.postAd.views.attributes.PostAdDescriptionPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.drarotor.android.beta.R
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jakewharton.rxbinding2.widget.textChanges
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

open class PostAdDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : InvalidatableView(context, attrs, defStyle) {
    /**
     * Created before the init block runs, so the presenter receives this view before any child
     * view exists.
     */
    protected var presenter       = PostAdDescriptionPresenter(this)
    internal lateinit var descriptionText : PostEditText
    internal lateinit var descriptionLabel : TextView

    init {
        constraintLayout {
            setPadding(
                dimen(R.dimen.postad_spoke_left_padding),
                dimen(R.dimen.postad_basic_info_description_extra_top_padding),
                dimen(R.dimen.postad_spoke_right_padding),
                0
            )
            // Width and height are reset after construction, and validate() is then called, so
            // ConstraintLayout sees the final sizes.
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = matchParent
                height = wrapContent
                validate()
            }
            backgroundResource = R.color.white

            descriptionLabel = textView {
                id = R.id.descriptionLabel
                setPadding(0, 0, 0, dip(2))
                textResource = R.string.Description
                textColorResource = R.color.post_label_views_hint_color
                textSize = 14f
                // INVISIBLE rather than GONE keeps the label's height in the layout, so the scroll
                // area below stays in the same place when setDescriptionVisibility shows the
                // label.
                visibility = View.INVISIBLE
            }.lparams(matchParent, wrapContent)

            val nestedScroll = nestedScrollView {
                id = R.id.descriptionNestedScroll
                descriptionText = ankoView({ PostEditText(it) }, theme = 0) {
                    id = R.id.descriptionEditText
                    isFocusableInTouchMode = true
                    hintResource = R.string.Description
                    // Assigning the array replaces any earlier filters and caps input at 100000
                    // characters.
                    filters = arrayOf(InputFilter.LengthFilter(100000))
                    minHeight = dimen(R.dimen.postad_basic_info_description_min_height)
                    minLines = 1
                    gravity = Gravity.TOP
                    setInnerPadding(0, 0, 0, dip(8))
                    textSize = 16f
                    setFloatingLabel(0)
                    applyStyle()
                    // The OR keeps whatever input type applyStyle left in place and only adds
                    // sentence capitalisation.
                    inputType = inputType or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    setHideErrorText(false)
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, dimen(R.dimen.postad_basic_info_description_min_height))

            // Label pinned to the top; scrollable text fills the space below it
            applyConstraintSet {
                // The scroll container's top is tied to the label's bottom, so the label must be
                // constrained to the parent first.
                descriptionLabel {
                    connect(
                        TOP to TOP of PARENT_ID,
                        START to START of PARENT_ID,
                        END to END of PARENT_ID
                    )
                }
                nestedScroll {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to BOTTOM of descriptionLabel,
                        BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }
    }

    /**
     * These initialisers run after the init block because of declaration order. Placed above it,
     * they would read descriptionText before it is assigned and throw.
     */
    private val descriptionFocusChangeObservable: InitialValueObservable<Boolean> = descriptionText.focusChanges()
    private val descriptionTextChangeObservable: InitialValueObservable<CharSequence> = descriptionText.textChanges()
    private val descriptionAfterTextChangeObservable: InitialValueObservable<TextViewAfterTextChangeEvent> = descriptionText.afterTextChangeEvents()

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.firstInvalidViewPosition
    }

    override fun validate(showErrors: Boolean): Boolean {
        return super.validate(showErrors)
    }

    /**
     * VISIBLE maps to attach; every other value, INVISIBLE or GONE, maps to detach.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            presenter.onViewAttachedToWindow()
        } else {
            presenter.onViewDetachedFromWindow()
        }
    }

    override fun saveData() {
        showError(presenter.infoFromAd)
    }

    override fun hasDataForSaving(): Boolean {
        return presenter.hasInfoFromAd()
    }

    override fun dataValidated() {
        clearError()
    }

    fun setDescriptionVisibility(visibility: Int) {
        descriptionLabel.visibility = visibility
    }

    /**
     * Writes to postingAd, which comes from the base class, not to the edit field. The on-screen
     * text is set through setDescriptionText.
     */
    fun setDescription(description: String) {
        postingAd.description = description
    }

    fun setFormattedDescription(description: SpannableString) {
        postingAd.formattedDescription = description
    }

    fun setHelperText(helperText: String?) {
        descriptionText.helperText = helperText
    }

    fun setDescriptionHint(hint: Int) {
        descriptionText.setHint(hint)
    }

    fun setDescriptionMaxCharacters(maxCharacters: Int) {
        descriptionText.maxCharacters = maxCharacters
    }

    /**
     * Moves focus to the description field
     */
    fun focusAndPromptKeyboard() {
        descriptionText.requestFocus()
    }

    fun initErrorListener() {
        descriptionText.setOnErrorListener(DescriptionErrorListener(this))
    }

    /**
     * A parameter of type Nothing? accepts only null, so this method can only pass null to
     * setOnErrorListener.
     */
    fun setErrorListener(listener: Nothing? = null) {
        descriptionText.setOnErrorListener(listener)
    }

    fun showError(errorMessage: String?) {
        descriptionText.setError(errorMessage)
    }

    override fun clearError() {
        descriptionText.setError(null)
    }

    fun setSelection(position: Int) {
        descriptionText.setSelection(position)
    }

    /**
     * Returns the field's live buffer, so edits made through it change the displayed text
     * directly.
     */
    val descriptionEditableText: Editable
        get() = descriptionText.editableText

    fun setDescriptionText(spannedText: Spanned) {
        // The SPANNABLE buffer type keeps the spans carried by spannedText, such as formatting.
        descriptionText.setText(spannedText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Each getter returns the single stream created at construction. An InitialValueObservable
     * first emits the field's current value to every new subscriber.
     */
    fun getDescriptionAfterTextChangeObservable(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return descriptionAfterTextChangeObservable
    }

    fun getDescriptionTextChangeObservable(): InitialValueObservable<CharSequence> {
        return descriptionTextChangeObservable
    }

    fun getDescriptionFocusChangeObservable(): InitialValueObservable<Boolean> {
        return descriptionFocusChangeObservable
    }
}
