/*
 * Shows one descriptor line: a text view that can carry up to four inline icons, plus an optional
 * image. Each property setter stores its value and pushes it straight into the matching child of
 * the inflated layout. The image is hidden whenever icon is null. Initial values come from the
 * ProfileDescriptorView styleable attributes read in init.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.R
import com.drarotor.android.beta.R as BetaR
import android.widget.ImageView

/**
 * context must not be null; the !! throws NullPointerException in the superclass call, before init
 * runs.
 */
class ProfileDescriptorView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context!!, attrs, defStyle) {
    /**
     * Looked up again on every access; !! throws if the layout lacks the id, so the setters work
     * only after inflation in init.
     */
    private val profile_descriptor_text get() = findViewById<DescriptorTextView>(BetaR.id.profile_descriptor_text)!!
    private val profile_descriptor_image get() = findViewById<ImageView>(BetaR.id.profile_descriptor_image)!!
    
    /**
     * Setting this also shows or hides the image view through updateIcon.
     */
    var icon: Drawable? = null
        set(icon) {
            field = icon
            updateIcon()
        }

    var text: String? = null
        set(text) {
            field = text
            profile_descriptor_text.text = text
        }

    var textIcon1: Drawable? = null
        set(icon) {
            field = icon
            // The getter returns the stored field, not a value read back from the text view.
            profile_descriptor_text.setTextIcon1(icon)
        }
    var textIcon2: Drawable? = null
        set(icon) {
            field = icon
            profile_descriptor_text.setTextIcon2(icon)
        }
    var textIcon3: Drawable? = null
        set(icon) {
            field = icon
            profile_descriptor_text.setTextIcon3(icon)
        }
    var textIcon4: Drawable? = null
        set(icon) {
            field = icon
            profile_descriptor_text.setTextIcon4(icon)
        }

    init {
        // Inflation precedes every assignment below, because each setter writes into the inflated
        // children.
        LayoutInflater.from(context).inflate(BetaR.layout.profile_descriptor_view, this, true)
        if (context != null) {
            // Indices into the ProfileDescriptorView styleable
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileDescriptorView, 0, 0)
            // getDrawable and getString return null for attributes not set in XML, so a missing
            // icon attribute leaves the image GONE.
            icon = typedArray.getDrawable(0)
            textIcon1 = typedArray.getDrawable(2)
            textIcon2 = typedArray.getDrawable(3)
            textIcon3 = typedArray.getDrawable(4)
            textIcon4 = typedArray.getDrawable(5)
            text = typedArray.getString(1)
            typedArray.recycle()
        } else {
            icon = null
            textIcon1 = null
            textIcon2 = null
            textIcon3 = null
            textIcon4 = null
            text = null
        }
    }

    private fun updateIcon() {
        profile_descriptor_image.setImageDrawable(icon)
        // GONE rather than INVISIBLE, so a missing icon takes up no space.
        profile_descriptor_image.visibility = if (icon == null) View.GONE else View.VISIBLE
    }
}
