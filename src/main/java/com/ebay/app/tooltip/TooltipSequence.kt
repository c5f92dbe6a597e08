/*
 * A concrete TooltipController that keeps the base behaviour, so canShow returns false for every
 * tooltip.
 */
package com.ebay.app.tooltip

class TooltipSequence: TooltipController() {
	private val items: List<String> = listOf()
}
