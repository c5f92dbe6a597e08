/*
 * Fills an AdView's title, thumbnail and price, either from a view model or from a stream of
 * conversation states. In bindConversations, Advert states become Content and only Content
 * conversations are kept. Consecutive conversations with the same identifier and ad id are
 * dropped, and the ad details are then loaded. Each new conversation cancels the pending load.
 * Click handling is set, the ad is wrapped and bindModel is called on the main thread. The
 * subscription goes into a CompositeDisposable that onDestroy clears; init registers the presenter
 * as a lifecycle observer so that onDestroy is called.
 */
package com.ebay.app.common.views.ad.presenters

import android.content.Context
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.views.ad.AdView
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleOwner
import com.ebay.app.rx.DisposableOwner
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.models.Conversation as Conversation2
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TitlePriceImageAdPresenter(internal val view: AdView) : DisposableOwner, ActivityLifecycleOwner {

    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun getDisposable(): CompositeDisposable = disposable

    override fun getContext(): Context = view.context


    init {
        lifecycle.addObserver(this)
    }

    /**
     * Clears the subscriptions before the base onDestroy, so no load result reaches the view after
     * destruction.
     */
    override fun onDestroy() {
        clearDisposable()
        super<ActivityLifecycleOwner>.onDestroy()
    }

    /**
     * A null model or a null field skips that setter, so the view keeps its previous value.
     */
    fun bindModel(model: AdSimpleViewModel?) {
        model?.adTitle?.let(view::setTitle)
        model?.adImageUrl?.let(view::setThumbnail)
        model?.adPrice?.let(view::setAdPrice)
    }

    fun bindConversations(conversationChanges: Observable<ConversationState>) {
        with(conversationChanges) {
            // subscribeOn makes the upstream and ad loading run on io, and observeOn delivers view
            // models on the main thread. An error ends the stream and goes to ErrorLogger.
            map(ConversationMapper)
                    .toConversations()
                    .distinctUntilChanged(ConversationEqualityPredicate)
                    .switchMapSingle(AdLoader(this@TitlePriceImageAdPresenter))
                    .doOnNext(ClickHandlingConsumer(this@TitlePriceImageAdPresenter))
                    .map(AdSimpleViewModelMapper)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ViewModelConsumer(this@TitlePriceImageAdPresenter),
                            ErrorLogger
                    )
                    .also { disposable ->
                        disposable.addTo(this@TitlePriceImageAdPresenter.disposable)
                    }
        }
    }

    companion object {
        /**
         * ErrorLogger uses this as its log tag.
         */
        internal val TAG: String = TitlePriceImageAdPresenter::class.java.simpleName
    }
}

/**
 * The conversations of the states that hold one (Content); other states are skipped.
 */
private fun Observable<ConversationState>.toConversations(): Observable<Conversation2> =
    ofType(ConversationState.Content::class.java).map { it.conversation }
