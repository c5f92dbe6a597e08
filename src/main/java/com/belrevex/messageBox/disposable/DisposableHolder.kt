package com.belrevex.messageBox.disposable

import io.reactivex.disposables.a_2

/**
 * Implementers supply one disposable, and both methods act on that same instance.
 */
internal interface DisposableHolder {
    val disposable: a_2

    fun clearDisposables() {
        disposable.a()
    }

    fun disposeAll() {
        disposable.dispose()
    }
}
