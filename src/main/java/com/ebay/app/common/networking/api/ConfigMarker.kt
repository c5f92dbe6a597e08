package com.ebay.app.common.networking.api

/**
 * Marks the builders of the API environment's configuration, so a block only reaches the members of
 * its own builder.
 */
@DslMarker
annotation class ConfigMarker
