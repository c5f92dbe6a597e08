package com.ebay.app.common.startup.login

/**
 * StartAppListener: provides an interface for fragments or views
 * that need to start the app to talk to the parent activity directly
 */
interface StartAppListener {

    /**
     * Implemented by the host activity. Without it, the splash fragment cannot start the app.
     */
    fun startApp()
}
