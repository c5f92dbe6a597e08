/*
 * A single-operation contract that maps an input of type T to a result of type U.
 */
package com.belrevex.notificationCenter.livedata

interface TypeBinding<T, U> {
    fun execute(input: T): U
}
