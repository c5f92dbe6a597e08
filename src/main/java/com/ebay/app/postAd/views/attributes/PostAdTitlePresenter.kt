/*
 * Drives the title field of the post-ad form: it works out length limits from category metadata or
 * PostAdConfig, applies them to the view as an input filter, hint and helper text, and decides
 * when the title is valid or shows an error. Limits arrive through EventBus category-change and
 * validation events, which the presenter receives only between subscribeToTitleChanges and
 * unsubscribeFromTitleChanges. Validity depends on titleChanged, which only the category-change
 * handler sets, so the title counts as invalid until one such event has been handled. Counts are
 * characters of the trimmed title, or words when the app config selects word counting.
 */
package com.ebay.app.postAd.views.attributes

import android.content.res.Resources
import android.text.InputFilter
import android.widget.TextView
import app.logging.StringUtils
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.draft.CategorySuggestionRepository
import com.ebay.app.postAd.events.PostAdStartedEvent
import com.ebay.app.postAd.events.PostCategoryChangeEvent
import com.ebay.app.postAd.events.PostCategoryEvent
import com.ebay.app.postAd.events.PostValidationEvent
import com.ebay.app.postAd.views.PostAdTitleView
import com.belrevex.messageBox.extensions.addTo
import com.drarotor.android.beta.R
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class PostAdTitlePresenter(private val view: PostAdTitleView,
                           private val resources: Resources = view.resources,
                           private val appConfig : DefaultAppConfig = DefaultAppConfig.getInstance(),
                           private val postConfig: PostAdConfig = PostAdConfig.getInstance(),
                           private val eventBus: EventBus = EventBus.getDefault(),
                           private val categorySuggestionsRepository: CategorySuggestionRepository = CategorySuggestionRepository.getInstance(),
                           private val titleTextChangeObservable: InitialValueObservable<CharSequence> = view.getTitleTextChangeObservable(),
                           private val titleFocusChangeObservable: InitialValueObservable<Boolean> = view.getTitleFocusChangeObservable(),
                           private val titleAfterTextChangeObservable: InitialValueObservable<TextViewAfterTextChangeEvent> = view.getTitleAfterTextChangeObservable()) {

    /**
     * Set to true only when a category change is handled; until then isTitleWithinLimits returns
     * false whatever the title holds.
     */
    private var titleChanged = false
    /**
     * -1 means not yet set; applyTitleLengthLimits replaces both bounds on every category change.
     */
    private var minTitleLength = -1
    private var maxTitleLength = -1
    /**
     * Holds the view subscriptions made in subscribeToTitleChanges; it is protected, so subclasses
     * can reach it too.
     */
    protected val disposables = CompositeDisposable()

    private fun hasNonEmptyTitle(): Boolean {
        return view.title.isNotEmpty()
    }

    private fun isTitleWithinLimits(): Boolean {
        // An untouched title is never within limits, so isTitleValid and getFirstInvalidPosition
        // report it invalid before the first category change.
        if (!titleChanged) return false
        return if (appConfig.useWordCountForTitle()) {
            isWordCountValid()
        } else {
            isCharacterCountValid()
        }
    }

    private fun isCharacterCountValid(): Boolean {
        // if min and max have never been initialised, then assume we have correct number of chars
        if (minTitleLength == -1 && maxTitleLength == -1) { return true }
        // Uses the trimmed length, so surrounding spaces do not count: with limits 5..50, "  Bike
        // " counts 4 and fails.
        val titleCharCount = view.title.trim().length

        // A missing maximum leaves only the lower bound; otherwise both ends of the range are
        // inclusive.
        return if (maxTitleLength == -1) {
            titleCharCount >= minTitleLength
        } else {
            titleCharCount in minTitleLength..maxTitleLength
        }
    }

    private fun isWordCountValid(): Boolean {
        val titleWordCount = StringUtils.countUniqueWords(view.title)
        // Word-count mode has no upper bound. The count only has to reach minTitleWordCount.
        val minWordCount = postConfig.minTitleWordCount
        return titleWordCount >= minWordCount
    }

    private fun showPostingAdTitle() {
        val postingAd = view.postingAd
        view.setTitleText(postingAd.title, TextView.BufferType.SPANNABLE)
    }

    internal fun postTitleUpdate() {
        eventBus.post(PostAdStartedEvent())
    }

    internal fun updatePostingTitle() {
        // Newlines become spaces only for a signed-in user with a non-blank title; otherwise the
        // raw text is stored, and the section is marked edited either way.
        view.setPostingAdTitle(
            if (postConfig.isSignedIn && view.title.isNotBlank())
                view.title.replace("\n", " ", false)
            else
                view.title)
        view.onSectionEdited()
    }

    internal fun postValidationEvent() {
        eventBus.post(PostCategoryEvent())
    }

    fun clearTitleError() {
        view.setTitleError(null)
    }

    /**
     * Priority 1 makes EventBus deliver this before default-priority subscribers in the same
     * thread mode, so the limits are applied before those react.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PostCategoryChangeEvent) {
        titleChanged = true
        applyMetadata(event.postMetadata)
    }

    private fun applyTitleLengthLimits(postMetadata: CategoryPostMetadata?) {
        // set min and max title character length
        if (appConfig.useCategoryTitleLengths() && postMetadata != null) {
            minTitleLength = postMetadata.minTitleLength
            maxTitleLength = postMetadata.maxTitleLength
        } else {
            minTitleLength = postConfig.maxCategories
            maxTitleLength = postConfig.thumbnailSize
        }

        // If we get -1 for either of those, then stick with default values
        if (minTitleLength < 0) {
            minTitleLength = postConfig.maxCategories
        }

        if (maxTitleLength < 0) {
            maxTitleLength = postConfig.thumbnailSize
        }

        // set the hint and helper text
        if (minTitleLength > 1) {
            view.setTitleHelperText(buildTitleHelperText(view.title))
        } else {
            view.setTitleHelperText(null)
        }
        view.setTitleHint(resources.getString(R.string.Title))

        // set the max limit length for the title edit text.
        if (maxTitleLength > 0) {
            val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxTitleLength))
            view.setTitleFilters(filters)

            if (!appConfig.useWordCountForTitle()) {
                view.setTitleMaxCharacters(maxTitleLength)
            }
        }
    }

    protected fun applyMetadata(metadata: CategoryPostMetadata?) {
        applyTitleLengthLimits(metadata)
        view.validate(false)
    }

    fun updateTitleError() {
        // No error is shown while the title is non-empty and untouched by a category change, or
        // while it is within limits; otherwise the helper text doubles as the error message.
        view.setTitleError(
            if ((!titleChanged && hasNonEmptyTitle()) || isTitleWithinLimits())
            {
                null
            } else
                buildTitleHelperText(view.title))
    }

    fun isTitleValid() : Boolean {
        return isTitleWithinLimits()
    }

    fun getFirstInvalidPosition() : Int {
        val titleValid = isTitleValid()
        // The title is the only checked position, so 0 marks it invalid and -1 means nothing is
        // invalid.
        return if (titleValid) -1 else 0
    }

    open fun subscribeToTitleChanges() {
        // EventBus throws when an object registers twice, so this check lets the method run again
        // without an unsubscribe in between.
        if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
        }

        // The text streams skip the current value so only real edits reach their consumers; the
        // focus stream keeps it, so its consumer gets the current focus state at once.
        titleTextChangeObservable.skipInitialValue().subscribe(TitleTextConsumer(this)).addTo(disposables)

        titleAfterTextChangeObservable.skipInitialValue().subscribe(TitleAfterTextConsumer(this)).addTo(disposables)

        titleFocusChangeObservable.subscribe(TitleFocusConsumer(this)).addTo(disposables)
    }

    fun unsubscribeFromTitleChanges() {
        // clear() rather than dispose() keeps the CompositeDisposable usable for the next
        // subscribeToTitleChanges.
        disposables.clear()
        eventBus.unregister(this)
    }

    @Subscribe(priority = 1)
    fun onEvent(event: PostValidationEvent) {
        showPostingAdTitle()
        // A form built again (back from a spoke) takes the limits of the category already chosen.
        if (!titleChanged && !view.postingAd.categoryId.isNullOrEmpty()) onEvent(PostCategoryChangeEvent(view.metadata))
        view.validate(false)
    }

    private fun buildTitleHelperText(s: String): String {
        if (appConfig.useWordCountForTitle()) {
            val minWordCount = postConfig.minTitleWordCount
            return resources.getQuantityString(R.plurals.MinimumWordCount, minWordCount, minWordCount)
        } else if (minTitleLength == -1 && maxTitleLength == -1 && view.title.isEmpty()) {
            return resources.getString(R.string.DraftNoTitle)
        } else if (maxTitleLength == -1 || s.length <= maxTitleLength) {
            return resources.getQuantityString(R.plurals.MinimumCharacterCount,
                    minTitleLength,
                    minTitleLength)
        }

        return resources.getString(R.string.Registration_max_chars,
                maxTitleLength.toString())
    }
}
