/*
 * Decides whether a tooltip may show. Home area, home location and refine tooltips need their
 * stored flag check to pass and the controller to be empty, while every other tooltip uses the
 * parent's rule.
 */
package com.drarotor.android

import com.ebay.app.tooltip.Tooltip
import com.ebay.app.tooltip.TooltipController

class ToolTipHandler : TooltipController() {

    /**
     * Returns no keys, so the excluded flag passed on below is always false.
     */
    open fun getExcludedKeys(): List<String> {
        return emptyList()
    }

    override fun canShow(toolTip: Tooltip): Boolean {
        val tooltipKeyExcluded = getExcludedKeys().contains(toolTip.key)
        return when (toolTip) {
            is Tooltip.HomeAreaTooltip,
            is Tooltip.HomeLocationTooltip,
            is Tooltip.RefineTooltip -> {
                toolTip.getStoredFlag(tooltipKeyExcluded) && isEmpty()
            }
            else -> super.canShow(toolTip)
        }
    }
}
