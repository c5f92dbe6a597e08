/*
 * Builds a location-picking screen in code with Anko: a white search bar at the top, a Google
 * MapView in the middle and a bar with a set-location button at the bottom, all inside one
 * ConstraintLayout. createView assigns every lateinit view property while it builds the tree, so
 * callers can read mapView, locationInput, clearInputButton, setLocationButton, errorText and
 * progressBar only after createView has run. The map's height comes from the last constraint set,
 * which stretches it between the search bar and the button bar.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.unwrapContext
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.themedTintedImageButton
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

/**
 * An AnkoComponent whose view tree is built for a Fragment host.
 */
internal class LocationPickerComponent(
    private val themeId: Int = 0
) : AnkoComponent<Fragment> {

    /**
     * Built once, on first use. liteMode(false) asks the Maps SDK for a full interactive map
     * rather than a static lite-mode image.
     */
    private val mapOptions: GoogleMapOptions by lazy {
        GoogleMapOptions().apply {
            liteMode(false)
        }
    }

    /**
     * Fades from transparent on the left to white on the right. It is drawn as a 20dp strip over
     * the end of the text field, so long input fades out before the clear button.
     */
    private val gradientDrawable: GradientDrawable by lazy {
        val color = intArrayOf(
            Color.TRANSPARENT,
            Color.WHITE
        )
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            color
        )
    }

    /**
     * Unlike the other view properties, its setter is not private.
     */
    lateinit var mapView: MapView
    lateinit var locationInput: EditText
        private set
    lateinit var clearInputButton: ImageButton
        private set
    lateinit var setLocationButton: TextView
        private set
    lateinit var errorText: TextView
        private set
    lateinit var progressBar: ProgressBar
        private set

    /**
     * Order matters: views are created and given ids first, and the constraint sets come last
     * because they refer to those views.
     */
    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        constraintLayout {
            // Copies the theme of the unwrapped host context onto this layout's context
            (context.unwrapContext() as? ContextThemeWrapper)?.theme?.run {
                (context as? ContextThemeWrapper)?.theme?.setTo(this)
            }
            backgroundColor = ContextCompat.getColor(context, R.color.mb_color_meetme_background)
            id = R.id.mb_id_meetme_hub_container

            // Resolves the theme's borderless ripple drawable for the clear button. getResourceId
            // gives 0 if the theme does not define the attribute, and recycle hands the TypedArray
            // back to the framework.
            val ta = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
            val borderlessBackground = ta.getResourceId(0, 0)
            ta.recycle()

            // The factory lambda passes mapOptions into the MapView constructor. A height of 0
            // means match-constraint in ConstraintLayout, so the real height is set by the final
            // constraint set.
            mapView = ankoView({ MapView(it, mapOptions) }, theme = 0) {
                isClickable = false
                id = R.id.mb_id_meetme_hub_mapview
                layoutParams = ConstraintLayout.LayoutParams(matchParent, 0)
            }

            val searchSpoke = constraintLayout {
                id = R.id.mb_id_meetme_picker_location_input_container
                backgroundColor = Color.WHITE
                // A 2dp elevation draws a shadow over the map below.
                ViewCompat.setElevation(this, dip(2).toFloat())

                // The FrameLayout stacks the text field, the fade strip and the error text in the
                // same area, and the error line sits at the bottom edge.
                val leftContainer = frameLayout {
                    id = R.id.mb_id_meetme_picker_location_left_container

                    locationInput = editText {
                        id = R.id.mb_id_meetme_picker_location_input
                        maxLines = 1
                        background = null
                        ellipsize = TextUtils.TruncateAt.END
                        // Right padding is 0 so the text runs under the fade strip. The 16dp top
                        // and bottom padding sets the bar's height.
                        setPadding(dip(16), dip(16), 0, dip(16))
                        // Single-line plain text with keyboard suggestions turned off. The
                        // keyboard's action key is Done.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        textSize = 16f
                    }.lparams(width = matchParent, height = wrapContent)

                    frameLayout {
                        background = gradientDrawable
                    }.lparams(width = dip(20), height = matchParent) {
                        gravity = Gravity.END
                    }

                    errorText = textView {
                        id = R.id.mb_id_meetme_picker_location_input_error
                        textColor = Color.RED
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        textSize = 12f
                    }.lparams {
                        gravity = Gravity.BOTTOM
                        bottomMargin = dip(2)
                        leftMargin = dip(16)
                    }
                }.lparams(width = matchConstraint, height = wrapContent)

                // A 24dp by 24dp slot where the clear button and the progress bar overlap.
                val rightContainer = frameLayout {
                    id = R.id.mb_id_meetme_picker_location_right_container

                    clearInputButton = themedTintedImageButton(R.style.mb_style_meetme_button_clear_input) {
                        id = R.id.mb_id_sendImageButton
                        backgroundResource = borderlessBackground
                    }

                    progressBar = progressBar {
                        isIndeterminate = true
                        // Starts GONE, so only the clear button shows until a caller changes the
                        // visibility.
                        visibility = View.GONE
                    }
                }.lparams(width = dip(24), height = dip(24))

                // The left container spans from the parent's start to 8dp before the right
                // container. The right container is pinned 16dp from the end, and its top and
                // bottom constraints centre it vertically in the bar.
                applyConstraintSet {
                    leftContainer {
                        connect(
                            START to START of PARENT_ID,
                            TOP to TOP of PARENT_ID,
                            BOTTOM to BOTTOM of PARENT_ID,
                            END to START of rightContainer margin dip(8)
                        )
                    }
                    rightContainer {
                        connect(
                            TOP to TOP of PARENT_ID,
                            END to END of PARENT_ID margin dip(16),
                            BOTTOM to BOTTOM of PARENT_ID
                        )
                    }
                }
            }.lparams(width = matchParent, height = wrapContent)

            val buttonContainer = frameLayout {
                id = R.id.mb_id_meetme_hub_send_button
                // A 4dp elevation draws it above the map and the search bar.
                ViewCompat.setElevation(this, dip(4).toFloat())
                backgroundColor = Color.WHITE

                setLocationButton = themedTextView(R.style.mb_style_meetme_hub_button) {
                    setText(R.string.mb_string_meetme_hub_setlocation_button)
                }.lparams(width = matchParent, height = wrapContent) {
                    // Sets a 10dp margin on each side of the button inside the white bar.
                    horizontalMargin = dip(10)
                    verticalMargin = dip(10)
                }
            }.lparams(width = matchParent, height = wrapContent)

            // Pins the search bar to the top and the button bar to the bottom. The map's top is
            // tied to the search bar's bottom and its bottom to the button bar's top, so the map
            // fills the space between them.
            applyConstraintSet {
                searchSpoke {
                    connect(
                        START to START of PARENT_ID,
                        TOP to TOP of PARENT_ID,
                        END to END of PARENT_ID
                    )
                }
                mapView {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to BOTTOM of searchSpoke,
                        BOTTOM to TOP of buttonContainer
                    )
                }
                buttonContainer {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }
    }
}
