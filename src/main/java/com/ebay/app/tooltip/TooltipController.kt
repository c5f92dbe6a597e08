package com.ebay.app.tooltip

/**
 * Controls a set of mutually exclusive tooltips: only one tooltip is held at a time.
 */

abstract class TooltipController {
	private var tooltip: Tooltip = Tooltip.NoTooltip

	fun setTooltip(toolTip: Tooltip) { tooltip = toolTip }

	/**
	 * NoTooltip is a singleton object, so this checks for that one instance.
	 */
	fun isEmpty(): Boolean { return tooltip == Tooltip.NoTooltip }

	fun clearTooltip() { tooltip = Tooltip.NoTooltip}

	/**
	 * The given tooltip is marked and the held one is cleared, even if they differ.
	 */
	fun dismissTooltip(toolTip: Tooltip){
		toolTip.markDismissed()
		clearTooltip()
	}

	/**
	 * Whether the given tooltip may be shown; false unless overridden.
	 */
	open fun canShow(toolTip: Tooltip): Boolean { return false }
}
