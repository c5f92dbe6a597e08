package com.belrevex.notificationCenter.fragment

/**
 * Mapping function used for inverting boolean objects.
 *
 */
private object InvertBooleanFunction : b.a.a.c.a_2<Boolean, Boolean> {

    override fun apply(t: Boolean): Boolean = t.not()

}
