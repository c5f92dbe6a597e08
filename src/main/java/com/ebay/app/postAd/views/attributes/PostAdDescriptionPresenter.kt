package com.ebay.app.postAd.views.attributes

import android.text.SpannableString
import com.ebay.app.postAd.events.PostCategoryChangeEvent
import com.ebay.app.postAd.utils.DescriptionLengthValidator
import com.ebay.app.postAd.views.PostAdDescriptionView
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Keeps the description field and the ad being posted in step: typing changes the ad, and a
 * description shorter than the category asks for shows how long it must be (on submit a short
 * description is completed from the ad's details).
 */
class PostAdDescriptionPresenter(private val view: PostAdDescriptionView) {

    private val validator = DescriptionLengthValidator()
    private val disposables = CompositeDisposable()

    fun onViewAttachedToWindow() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view.getMetadata()?.let { validator.setMetadata(it) }
        applyLimits()
        val description = view.postingAd.description ?: ""
        if (view.descriptionEditableText.toString() != description) {
            view.setDescriptionText(SpannableString(description))
        }
        disposables.add(view.getDescriptionTextChangeObservable().skipInitialValue().subscribe { text ->
            view.setDescription(text.toString())
        })
        disposables.add(view.getDescriptionFocusChangeObservable().skipInitialValue().subscribe { hasFocus ->
            if (!hasFocus) {
                view.validate()
            }
        })
    }

    fun onViewDetachedFromWindow() {
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: PostCategoryChangeEvent) {
        validator.setMetadata(event.postMetadata)
        applyLimits()
    }

    private fun applyLimits() {
        if (validator.maxLength > 0) {
            view.setDescriptionMaxCharacters(validator.maxLength)
        }
    }

    val firstInvalidViewPosition: Int
        get() = if (validator.isValid(view.postingAd.description)) -1 else 0

    /**
     * How long the description must be, while it is shorter.
     */
    val infoFromAd: String?
        get() = validator.getLengthMessage(view.resources)

    fun hasInfoFromAd(): Boolean =
        !validator.isValid(view.postingAd.description) && infoFromAd != null
}
