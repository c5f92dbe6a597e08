package com.ebay.app.common.utils

import android.app.Application
import android.content.Context

// No-op hooks: nothing is enabled, started or tracked here.
object AppHooks {

        /**
         * Always false whatever the context, so code gated on this check never runs.
         */
        fun isEnabled(context: Context): Boolean{
            return false
        }
        fun onAppStart(application:Application){

        }
        fun trackObject(obj: Any){

        }
}
