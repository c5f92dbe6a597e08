/*
 * Shows profile-completion progress of up to three steps by hiding one cover view per completed
 * step. Setting progress, from code or from the nudgeProgress XML attribute read at construction,
 * updates the three hider views at once. Those views are found by id in the layout that init
 * inflates first. Layout always forces the view to match its parent's width.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.R
import com.drarotor.android.beta.R as BetaR

/**
 * Shows the "Complete Profile" progress indicator that nudges users to complete their profile.
 */
class CompleteProfileNudgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val complete_profile_progress_1_hider get() = findViewById<View>(BetaR.id.complete_profile_progress_1_hider)!!
    private val complete_profile_progress_2_hider get() = findViewById<View>(BetaR.id.complete_profile_progress_2_hider)!!
    private val complete_profile_progress_3_hider get() = findViewById<View>(BetaR.id.complete_profile_progress_3_hider)!!

    /**
     * The initializer writes the backing field without running the setter, so the hiders are first
     * updated in init.
     */
    var progress = 0
        set(value) {
            field = value
            updateProgressHiders()
        }

    init {
        // Must come before progress is assigned below, because the setter looks up the hiders by
        // id and !! would throw on a missing view.
        LayoutInflater.from(context).inflate(BetaR.layout.complete_profile_nudge_view, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompleteProfileNudgeView, 0, 0)
        // Without the attribute the current value 0 is kept, and every hider stays visible.
        progress = typedArray.getInt(R.styleable.CompleteProfileNudgeView_nudgeProgress, progress)
        typedArray.recycle()
    }

    private fun setHiderVisibility(first: Boolean, second: Boolean, third: Boolean) {
        // INVISIBLE rather than GONE keeps each hider's space, so the nudge's layout does not
        // shift as progress changes.
        complete_profile_progress_1_hider.visibility = if (first) View.INVISIBLE else View.VISIBLE
        complete_profile_progress_2_hider.visibility = if (second) View.INVISIBLE else View.VISIBLE
        complete_profile_progress_3_hider.visibility = if (third) View.INVISIBLE else View.VISIBLE
    }

    // Each completed step hides one more progress hider.
    private fun updateProgressHiders() {
        // Any value outside 1 to 3, such as 0, a negative number or 4, falls to the else branch
        // and leaves all three hiders visible.
        when (progress) {
            1 -> setHiderVisibility(true, false, false)
            2 -> setHiderVisibility(true, true, false)
            3 -> setHiderVisibility(true, true, true)
            else -> setHiderVisibility(false, false, false)
        }
    }

    // Always fill the parent's width and wrap the content's height.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Relies on the parent having set layoutParams before layout; assigning them back makes
        // the new width and height take effect.
        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also {
            layoutParams = it
        }
        super.onLayout(changed, left, top, right, bottom)
    }
}
