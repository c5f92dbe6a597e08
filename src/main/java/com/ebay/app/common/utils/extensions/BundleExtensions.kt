/*
 * Converts a Bundle into a Map pairing each key with its stored value.
 */
package com.ebay.app.common.utils.extensions

import android.os.Bundle

fun Bundle.toMap() = keySet()
        .map { it to get(it) }
        .toMap()
