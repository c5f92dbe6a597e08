package com.ebay.app.common.utils

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import com.drarotor.android.beta.R

class StatusBarHeightUtil(
    private val stateUtils: StateUtils = StateUtils()
                         ) {

    /**
     * Backs the lazy shared instance, which is built with a default StateUtils.
     */
    private object InstanceHolder {
        val instance: StatusBarHeightUtil = StatusBarHeightUtil()
    }
    companion object{

        @JvmStatic
        val instance: StatusBarHeightUtil by  lazy { InstanceHolder.instance }
}

    private var statusBarHeight = 0
    private var originalStatusBarHeight = 0
    private var toolbarHeight = 0

    /**
     * @param configuration - orientation inside
     * @return sum of statusbar height + toolbar height for specific orientation
     */
    fun getTotalHeight(configuration: Configuration): Int {
        // toolbarHeight is 0 until initDimensions has run.
        return getStatusBarHeight(configuration) + toolbarHeight
    }

    /**
     * @return initialize dimensions in case if they were not initiated before
     */
    fun initDimensions(activity: Activity) {
        // Reloads all three values if any is 0. If the system status_bar_height is missing it
        // stays 0, so every later call reloads.
        if (statusBarHeight == 0
            || originalStatusBarHeight == 0
            || toolbarHeight == 0
        ) {
            originalStatusBarHeight = activity.resources.getDimension(R.dimen.original_status_bar_height).toInt()
            toolbarHeight = activity.resources.getDimension(R.dimen.toolbar_height).toInt()

            // get statusBarHeight resource
            val resourceId: Int = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource does not exist.
            statusBarHeight =
                if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
        }
    }

    /**
     * @param configuration - orientation inside
     * @return statusBarHeight either for landscape or portrait
     */
    fun getStatusBarHeight(configuration: Configuration): Int {
        // if Landscape, return statusBarHeightIn Landscape
        return when {
            // Landscape always uses the app's original_status_bar_height dimension.
            configuration.orientation === Configuration.ORIENTATION_LANDSCAPE -> originalStatusBarHeight

            // Falls back to the StateUtils saved height while the system value is not loaded.
            statusBarHeight  == 0                                             -> stateUtils.getSavedStatusBarHeight()

            else                                                              -> statusBarHeight

        }

    }

    /**
     * @return the status bar height plus the height of a toolbar, in pixels
     */
    fun getStatusBarPlusToolbarHeight(configuration: Configuration): Int =
        getStatusBarHeight(configuration) +
            CoreApplication.getInstance().resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)

    /**
     * @return number of pixels that content should be moved down
     */
    fun getContentHeight(resources: Resources): Int {
        val configuration = resources.configuration
        // The offset is the current bar height minus the original dimension, e.g. 72 - 48 = 24 px.
        // In landscape it is 0.
        return getStatusBarHeight(configuration) - resources.getDimension(R.dimen.original_status_bar_height).toInt()
    }
}
