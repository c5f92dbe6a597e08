/*
 * Shows the id of each selected location: bindSelectedLocation maps every LocationResult from the
 * given stream to its nested location id and sends it to the view, and onDestroy disposes that
 * subscription.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.cache.rx.subscribeOnNext
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.rx.DisposableOwner
import com.belrevex.messageBox.extensions.bindTo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class SelectedLocationPresenter(
    private val view: SelectedLocationView,
    private val selectedLocation: Observable<LocationResult>
) : DisposableOwner {
    private val disposable = CompositeDisposable()
    override fun getDisposable() = disposable

    /**
     * Each call subscribes again, so calling it twice shows every id twice.
     */
    fun bindSelectedLocation() {
        selectedLocation.map(LocationResultIdMapper)
            .subscribeOnNext {
                view.showSelectedLocationId(it)
            }
            .bindTo(disposable)
    }

    fun onDestroy() {
        clearDisposable()
    }
}
