/*
 * Returns the raw value unchanged, or reflectively creates a new clazz instance when it is null.
 */
package com.ebay.app.api

class DefaultInstanceMapper<T : Any>(private val clazz: Class<T>) : ModelMapper<T, T> {

    override fun mapFromRaw(raw: T?): T {
        return raw ?: clazz.newInstance()
    }
}
