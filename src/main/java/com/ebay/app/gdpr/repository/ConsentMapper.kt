/*
 * An RxJava mapper that ignores its input and returns manager.isConsentGiven().
 */
package com.ebay.app.gdpr.repository

import io.reactivex.functions.Function

internal class ConsentMapper(private val manager: GdprRepositoryImpl) : Function<Boolean, Boolean> {
    override fun apply(t: Boolean): Boolean = manager.isConsentGiven()
}
