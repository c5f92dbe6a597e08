/*
 * Adapts a Kotlin lambda to an RxJava Action so that it runs whenever the Action runs.
 */
package com.belrevex.messageBox.extensions

import io.reactivex.functions.Action

internal class ActionRunnable(private val action: () -> Unit) : Action {

    override fun run() = action()
}
