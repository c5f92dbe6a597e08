package com.ebay.app.common.networking.client

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Hooks for additional network setup. Both hooks do nothing in this implementation.
 */
object NetworkSetup {

    /**
     * Receives the Context; nothing is set up with it here.
     */
    fun initContext(context: Context) {
    }


    /**
     * Hook to configure the OkHttpClient builder; leaves it unchanged here.
     */
    fun configure(builder: OkHttpClient.Builder) {
    }
}
