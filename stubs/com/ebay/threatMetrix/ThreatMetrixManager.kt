// Stand-in for the ThreatMetrix device-profiling service (fraud checks), which no registry serves:
// it only lets the app's start-up call it; no profile is taken and nothing is sent.
package com.ebay.threatMetrix

import android.content.Context

class ThreatMetrixManager private constructor() {

    fun init(context: Context, orgId: String) {}

    companion object {
        private val instance = ThreatMetrixManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
