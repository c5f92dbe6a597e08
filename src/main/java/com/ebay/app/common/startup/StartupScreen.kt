package com.ebay.app.common.startup

import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder

/**
 * Represents the state to display at the end of the startup loading process.
 */
internal sealed class StartupScreen(
    private val screenClass: Class<*>?,
    private val className: String?,
    private val intent: Intent?
) {

    /**
     * Launches the specified intent from the appropriate context - i.e. either a new task or keeping
     * the existing one.
     */
    protected abstract fun startWith(context: Context, intent: Intent)

    /**
     * A supplied intent is changed in place rather than copied.
     */
    private fun buildIntent(context: Context): Intent {
        val intent = intent
        return when {
            intent != null -> {
                if (className != null) {
                    intent.setClassName(context, className)
                }

                // setClass runs after setClassName, so when both are set the class decides the
                // component.
                if (screenClass != null) {
                    intent.setClass(context, screenClass)
                }

                intent
            }
            else -> if (screenClass == null && className != null) Intent().setClassName(context, className) else Intent(context, screenClass)
        }
    }

    /**
     * Launches the screen defined by the configuration
     */
    fun launch(context: Context) {
        // Every launched intent gets the support_gdpr extra, including a caller-supplied one.
        val intent = buildIntent(context).apply {
            putExtra("support_gdpr", true)
        }

        startWith(context, intent)
    }

    /**
     * Launches the screen through a new task stack
     */
    data class NewTaskStack(
        private val className: String? = null,
        private val intent: Intent? = null
    ) : StartupScreen(null, className, intent) {

        /**
         * The intent is added with its parent stack before the activities are started.
         */
        override fun startWith(context: Context, intent: Intent) {
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addNextIntentWithParentStack(intent)
            stackBuilder.startActivities()
        }

        override fun toString() = "NewTaskStack(className=$className, intent=$intent)"
    }

    /**
     * Launches the screen directly from the given context
     */
    data class NewScreen(
        private val cls: Class<*>? = null,
        private val className: String? = null,
        private val intent: Intent? = null
    ) : StartupScreen(cls, className, intent) {

        /**
         * Starts from the given context with no extra task flags.
         */
        override fun startWith(context: Context, intent: Intent) {
            context.startActivity(intent)
        }

        override fun toString() = "NewScreen(cls=$cls, className=$className, intent=$intent)"
    }
}
