/*
 * Pairs a value with a timestamp in milliseconds, which defaults to the creation time. Two
 * instances are equal only when both the value and the timestamp match.
 */
package com.ebay.app.cache.sync

class DatedValue<out T> @JvmOverloads constructor(val value: T, val timestamp: Long = System.currentTimeMillis()) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DatedValue<*>) return false
    return value == other.value && timestamp == other.timestamp
  }

  override fun hashCode(): Int = value.hashCode() * 31 + (timestamp xor (timestamp ushr 32)).toInt()

  override fun toString(): String = "DatedValue(value=$value, timestamp=$timestamp)"
}
