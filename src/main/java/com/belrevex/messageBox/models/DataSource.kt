package com.belrevex.messageBox.models

/**
 * Where conversations were loaded from.
 */
enum class DataSource {
    NETWORK,
    DISK
}
