package com.belrevex.notificationCenter.fragment

/**
 * Mapping function used for inverting boolean objects.
 *
 */
private object InvertBooleanFunction : androidx.arch.core.util.Function<Boolean, Boolean> {

    override fun apply(t: Boolean): Boolean = t.not()

}
