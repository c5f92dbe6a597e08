/*
 * The title input of the post-ad form. PostAdTitlePresenter does the validation and error logic,
 * while this view exposes setters on the PostEditText and RxBinding observables of its text and
 * focus. The presenter subscribes to title changes only while the window is visible. Edit start
 * updates the title error and edit end clears it. titleText and titleEditText resolve the same id
 * through one cache entry, typed as PostEditText or EditText.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drarotor.android.beta.R
import com.ebay.app.postAd.views.attributes.PostAdTitlePresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

open class PostAdTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : InvalidatableView(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Assigned in init right after inflation; protected so subclasses of this open view can use
     * it.
     */
    protected var presenter: PostAdTitlePresenter

    init {
        View.inflate(context, com.drarotor.android.beta.R.layout.post_ad_title_view, this)
        presenter = PostAdTitlePresenter(this)

        titleText.setFloatingLabel(1);
        titleText.setHideErrorText(false)
    }

    override fun onEditStart() =
        presenter.updateTitleError()

    override fun isValid() =
        presenter.isTitleValid()

    override fun onEditEnd() =
        presenter.clearTitleError()

    override fun validate(showError: Boolean) =
        super.validate(showError)

    override fun getFirstInvalidViewPosition() =
        presenter.getFirstInvalidPosition()

    fun setTitleText(text: CharSequence, type: TextView.BufferType) =
        titleText.setText(text, type)

    /**
     * Empty string when the field has no editable text.
     */
    val title: String
        get() {
            return titleEditText.editableText?.toString() ?: ""
        }

    /**
     * Each of these calls returns a new RxBinding observable over the same field, and its listener
     * stays installed until the subscription is disposed.
     */
    fun getTitleAfterTextChangeObservable() =
        RxTextView.afterTextChangeEvents(titleText)

    /**
     * A view holds a single focus listener, so a second subscription replaces the first one's
     * listener.
     */
    fun getTitleFocusChangeObservable() =
        RxView.focusChanges(titleText)

    fun getTitleTextChangeObservable() =
        RxTextView.textChanges(titleText)

    /**
     * Tying subscription to window visibility keeps the presenter from reacting to edits while the
     * view is off screen.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE)
            presenter.subscribeToTitleChanges()
        else
            presenter.unsubscribeFromTitleChanges()
    }

    /**
     * Writes directly to the ad model provided by the base class.
     */
    fun setPostingAdTitle(title: String) {
        postingAd.title = title
    }

    fun setTitleError(error: String?) =
        titleText.setError(error)

    fun setTitleFilters(filters: Array<InputFilter>) =
        titleText.setFilters(filters)

    fun setTitleHelperText(helperText: String?) {
        titleText.helperText = helperText
    }

    fun setTitleHint(hint: String) =
        titleText.setHint(hint)

    fun setTitleMaxCharacters(maxCharacters: Int) {
        titleText.maxCharacters = maxCharacters
    }

    /**
     * Looked up on each access, but findViewCached searches the hierarchy only on the first call.
     */
    private val titleText get() = findViewCached<PostEditText>(R.id.titleEditText)

    private val titleEditText: EditText
        get() = findViewCached(R.id.titleEditText)

    // Looks up a child view by id, caching the result
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        // The map is created on first lookup, and a null result is searched again next time.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

}
