package com.ebay.app.messageBoxSdk.activities

/**
 * An observer of the lifecycle of the screen its context belongs to; the same as LifecycleHost.
 */
typealias LifecycleHolder = LifecycleHost

typealias ActivityLifecycleOwner = LifecycleHost
