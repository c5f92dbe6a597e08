/*
 * Builds the message compose bar: a meet-me button, an image-send button, a text input and a send
 * button laid out in one row, and exposes their clicks and text changes as Rx observables for the
 * presenter. Style values come from the global MessageBox provider during construction. The view
 * registers itself with its lifecycle so lifecycle events reach it. The start, pause and stop
 * callbacks forward to the presenter, and the presenter drives the send button through the enable,
 * disable and query methods.
 */
package com.belrevex.messageBox.views

import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.R
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.extensions.applyStyleSize
import com.belrevex.messageBox.meetme.MeetMeButtonView
import com.belrevex.messageBox.style.MessageBoxComposeMessageStyle
import com.belrevex.messageBox.views.presenters.MessageComposerPresenter
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import io.reactivex.Observable
import org.jetbrains.anko.appcompat.v7.themedImageButton
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip

/**
 * The default arguments let the view be built from code with only a Context, with no attributes
 * and style 0.
 */
class ComposeMessageViewImpl constructor (context: android.content.Context, attr: android.util.AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attr, defStyle), ComposeMessageView, LifecycleAwareView {

    /**
     * Each read builds a new click Observable on the current button.
     */
    override val sendImageButtonClicks: Observable<Unit>
        get() = sendImageButton.clicks()

    override val sendMessageButtonClicks: Observable<Unit>
        get() = sendButton.clicks()

    /**
     * Each after-text-change event is mapped to the input's full current text, not to the changed
     * part.
     */
    override val inputTextChangeObservable: Observable<String>
        get() = messageTextInput.afterTextChangeEvents().map { it.view().text.toString() }

    override var inputText: String
        get() = messageTextInput.text.toString()
        set(value) {
            // The plain string is wrapped in a SpannableStringBuilder so it can be set as the
            // editable text.
            messageTextInput.text = SpannableStringBuilder(value)
            // Puts the cursor after the new text. For example, setting "hello" places the
            // selection at 5.
            messageTextInput.setSelection(value.length)
        }

    override val lifecycle: Lifecycle
        get() = super.lifecycle

    /**
     * The style is first read inside init while the buttons are created, so MessageBox.instance
     * must already be set up when this view is constructed.
     */
    private val style: MessageBoxComposeMessageStyle by lazy {
        MessageBox.instance.messageBoxProvider.style.composeMessageStyle
    }
    /**
     * The presenter is created on first access and receives this view.
     */
    private val presenter: MessageComposerPresenter by lazy {
        MessageComposerPresenter(this)
    }

    /**
     * This must be assigned before imageRetriever is read, or the lateinit access throws.
     */
    lateinit var viewImageRetriever: ImageRetriever

    override val imageRetriever: ImageRetriever
        get() = viewImageRetriever

    private lateinit var startMeetmeButton: MeetMeButtonView
    private lateinit var sendImageButton: ImageButton
    private val messageTextInput: MessageTextInput
    private lateinit var sendButton: ImageButton

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Resolves the theme's borderless selectable background to a resource id, or 0 if the
        // theme does not define it. The TypedArray is recycled right after the read.
        val ta = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val backgroundItem = ta.getResourceId(0, 0)
        ta.recycle()

        // This button is styled and sized from a fixed style resource, while the other children
        // use values from the compose style object.
        startMeetmeButton = ankoView({ MeetMeButtonView(it) }, R.style.mb_style_startMeetMeButton) {
            backgroundResource = backgroundItem
        }.applyStyleSize(R.style.mb_style_startMeetMeButton)
        sendImageButton = themedImageButton(style.sendImageImageButton) {
            id = R.id.mb_id_sendImageButton
            backgroundResource = backgroundItem
        }.applyStyleSize(style.sendImageImageButton)

        messageTextInput = ankoView({ MessageTextInput(it) }, style.composeMessageEditText) {
            // The input capitalizes sentences and allows several lines of text.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        sendButton = themedImageButton(style.sendMessageImageButton) {
            id = R.id.mb_id_sendButton
            backgroundResource = backgroundItem
        }.applyStyleSize(style.sendMessageImageButton)

        // Lays the row out from start to end: meet-me button, image button, text input, send
        // button. Horizontal gaps are 8dp. The buttons have 4dp top and bottom margins, while the
        // input has 0dp margins so it fills the height between its neighbours.
        applyConstraintSet {
            startMeetmeButton {
                connect(
                    START to START of ConstraintSet.PARENT_ID margin dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                )
            }
            sendImageButton {
                connect(
                    START to END of startMeetmeButton margin dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                )
            }
            messageTextInput {
                connect(
                    START to END of sendImageButton margin dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(0),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(0),
                    END to START of sendButton margin dip(8)
                )
                visibility = View.VISIBLE
            }
            sendButton {
                connect(
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4),
                    END to END of ConstraintSet.PARENT_ID margin dip(8)
                )
            }
        }
        // Registers this view as an observer so the annotated ON_RESUME and ON_DESTROY handlers
        // run on those lifecycle events.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) override fun onResume() {
        super.onResume()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        presenter.bindInputs()
    }

    override fun onStop() {
        presenter.onDestroy()
    }

    override fun onPause() {
        presenter.onStop()
    }

    override fun disableSendButton() {
        sendButton.isEnabled = false
    }

    override fun enableSendButton() {
        sendButton.isEnabled = true
    }

    /**
     * Returns the same enabled flag that the two methods above set, so the presenter can check the
     * button's current state.
     */
    override fun isSendButtonEnabled(): Boolean {
        return sendButton.isEnabled
    }
}
