// Stand-in for rxbinding's recyclerview module (com.jakewharton.rxbinding2.support.v7.widget),
// whose served build is typed on the old support RecyclerView: scroll events of an androidx
// RecyclerView as an Observable.
package com.jakewharton.rxbinding2.support.v7.widget

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.MainThreadDisposable

data class RecyclerViewScrollEvent(private val view: RecyclerView, private val dx: Int, private val dy: Int) {
    fun dy(): Int = dy
}

fun RecyclerView.scrollEvents(): Observable<RecyclerViewScrollEvent> = Observable.create { emitter ->
    MainThreadDisposable.verifyMainThread()
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!emitter.isDisposed) emitter.onNext(RecyclerViewScrollEvent(recyclerView, dx, dy))
        }
    }
    emitter.setDisposable(object : MainThreadDisposable() {
        override fun onDispose() = removeOnScrollListener(listener)
    })
    addOnScrollListener(listener)
}
