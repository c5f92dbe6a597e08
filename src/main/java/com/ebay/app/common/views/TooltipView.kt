/*
 * Shows a text bubble with an arrow pointing at an anchor rectangle, inside an overlay that fills
 * its parent and closes on any tap. XML attributes set the text and one of eight anchor ids when
 * the view is built. The anchor id picks the arrow drawable, a tinted shadow copy of it and the
 * text padding, and later decides how setPosition places the bubble. setPosition measures the
 * bubble first, because some placements need its height, then sets its margins. dismiss hides the
 * overlay and then runs onDismiss.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.R.styleable
import com.ebay.app.common.utils.CoreApplication
import com.drarotor.android.beta.R
import android.widget.TextView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import kotlin.math.max

class TooltipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setAnchor. A value outside 0..7 makes computeTopMargin throw during setPosition.
     */
    private var anchor: Int = 0
    /**
     * Runs after dismiss has hidden the view. The default does nothing.
     */
    var onDismiss: () -> Unit = {}
    /**
     * Inflated without attaching, so init can add it as the only child.
     */
    private val tooltipView = LayoutInflater.from(context).inflate(R.layout.tooltip_view, this, false)
    private val tooltipViewText: TextView = tooltipView.findViewById<TextView>(R.id.tooltipViewText)!!
    private val tooltipViewTooltip: View = tooltipView.findViewById<View>(R.id.tooltipViewTooltip)!!
    private val tooltipViewTooltipShadow: View = tooltipView.findViewById<View>(R.id.tooltipViewTooltipShadow)!!
    private var text: String = ""

    init {
        addView(tooltipView)
        val attributes = context.obtainStyledAttributes(attrs, styleable.TooltipView)
        // Styleable index 0 holds the anchor and index 1 the text. If they are absent, the anchor
        // is 0 and the text is empty.
        setAnchor(attributes?.getInt(0, 0) ?: 0)
        setText(attributes?.getString(1) ?: "")
        attributes.recycle()

        // The root fills its parent in setPosition and is clickable, so a tap anywhere on the
        // overlay calls dismiss.
        isClickable = true
        setOnClickListener(TooltipClickListener(this))
    }

    // Anchor ids 0..7 select the arrow drawable and the text padding next to the arrow.
    private fun setAnchor(anchorPosition: Int) {
        anchor = anchorPosition
        when (anchorPosition) {
            // The side that carries the arrow gets 24 dp of padding and the other sides 16 dp. For
            // anchors 0 and 1 that is the top.
            0 -> applyBackground(R.drawable.tooltip_left_top, 16, 24, 16, 16)
            1 -> applyBackground(R.drawable.tooltip_right_top, 16, 24, 16, 16)
            2 -> applyBackground(R.drawable.tooltip_left_bottom, 16, 16, 16, 24)
            3 -> applyBackground(R.drawable.tooltip_right_bottom, 16, 16, 16, 24)
            4 -> applyBackground(R.drawable.tooltip_top_right, 16, 16, 24, 16)
            5 -> applyBackground(R.drawable.tooltip_top_left, 24, 16, 16, 16)
            6 -> applyBackground(R.drawable.tooltip_bottom_right, 16, 16, 24, 16)
            7 -> applyBackground(R.drawable.tooltip_bottom_left, 24, 16, 16, 16)
        }
    }

    private fun setText(newText: String) {
        text = newText
        tooltipViewText.text = newText
    }

    private fun applyBackground(drawableRes: Int, paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        tooltipViewTooltip.setBackgroundResource(drawableRes)
        // The shadow uses the same arrow shape as the bubble, loaded again and tinted with a color
        // resource.
        tooltipViewTooltipShadow.background = getTintedDrawable(drawableRes, context.resources.getColor(R.color.iconEnabledLightBackground))
        setTextPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    private fun getTintedDrawable(drawableRes: Int, tint: Int): Drawable {
        val drawable = CoreApplication.getInstance().getDrawable(drawableRes)!!
        // A tint of 0 leaves the drawable untinted.
        if (tint != 0) {
            drawable.setTint(tint)
        }
        return drawable
    }

    private fun setTextPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        val context = tooltipViewText.context
        tooltipViewText.setPadding(
                context.dip(paddingLeft),
                context.dip(paddingTop),
                context.dip(paddingRight),
                context.dip(paddingBottom)
        )
    }

    fun setPosition(anchorX: Int, anchorY: Int, anchorWidth: Int, anchorHeight: Int) {
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT

        visibility = View.VISIBLE

        // The width comes from the bubble's layout params and the height is unspecified. This
        // fills measuredHeight, which anchors 2, 3, 6 and 7 need before the margins are computed.
        tooltipView.measure(
                MeasureSpec.makeMeasureSpec(tooltipView.layoutParams.width, MeasureSpec.EXACTLY),
                MeasureSpec.UNSPECIFIED
        )

        val layoutParams = tooltipView.layoutParams as LayoutParams
        layoutParams.topMargin = computeTopMargin(anchorY, anchorHeight)
        layoutParams.leftMargin = computeLeftMargin(anchorX, anchorWidth)

        requestLayout()
    }

    fun dismiss() {
        visibility = View.GONE
        onDismiss()
    }

    private fun computeTopMargin(anchorY: Int, anchorHeight: Int): Int {
        return when (anchor) {
            // The bubble sits below the anchor with a 4 dp gap. With density 1, anchorY 100 and
            // anchorHeight 40 give a top margin of 144.
            0, 1 -> anchorY + anchorHeight + context.dip(4)
            // Places the bubble above the anchor, clamped at 0. With density 1, anchorY 50 and a
            // measured height of 80 give -34, which becomes 0.
            2, 3 -> Math.max(0, anchorY - tooltipView.measuredHeight - context.dip(4))
            7, 6 -> max(0, (anchorY - tooltipView.measuredHeight + anchorHeight / 2) + context.dip(35))
            5, 4 -> max(0, (anchorY + anchorHeight / 2) - context.dip(35))
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    private fun computeLeftMargin(anchorX: Int, anchorWidth: Int): Int {
        return when (anchor) {
            // Puts the arrow near the anchor's horizontal center. With density 1, anchorX 100 and
            // anchorWidth 40 give 100 + 20 - 21 = 99.
            0, 2 -> Math.max(0, (anchorX + anchorWidth / 2) - context.dip(21))
            1, 3 -> max(0, (anchorX - context.dimen(R.dimen.tooltip_width) + anchorWidth / 2) + context.dip(35))
            // Anchors 5 and 7 place the bubble just right of the anchor. Anchors 4 and 6 place it
            // a tooltip_width to the left of it.
            5, 7 -> max(0, anchorX + anchorWidth)
            4, 6 -> Math.max(0, anchorX - context.dimen(R.dimen.tooltip_width))
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    private class TooltipClickListener(private val tooltip: TooltipView) : View.OnClickListener {
        override fun onClick(view: View?) {
            tooltip.dismiss()
        }
    }

    companion object
}
