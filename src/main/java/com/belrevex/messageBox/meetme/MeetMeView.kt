/*
 * Builds, in code with Anko, a meeting card: a LinearLayout holding a CardView, inside which a
 * ConstraintLayout stacks a title, subtitle, divider, lite-mode map, location and day/time label
 * pairs, and a band of action buttons. createView assigns each lateinit field as it creates the
 * matching child, so none of them can be read until createView has run; reading one earlier throws
 * UninitializedPropertyAccessException. The constraint set at the end of createView refers to
 * those fields and to two bare ids, so it runs only after every child exists. All five button
 * frames are created visible, and the three-button row and the Cancel and Retry frames are
 * constrained to the same band under the day/time text.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.unwrapContext
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedFrameLayout
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * themeId is used only as the theme argument when the MapView is created; with the default 0, Anko
 * builds the map with the surrounding layout's context unchanged.
 */
class MeetMeView(private val themeId: Int = 0) : AnkoComponent<Context> {

    /**
     * Lite mode makes the map render as a static image. The options object is built once per
     * MeetMeView and reused if createView runs again.
     */
    private val mapOptions by lazy {
        GoogleMapOptions().apply {
            liteMode(true)
        }
    }

    /**
     * Unlike the other views, mapView has a public setter. This class makes none of the MapView
     * lifecycle calls, so the map's content depends on whoever holds this field.
     */
    lateinit var mapView: MapView

    /**
     * The root layout that createView builds and returns.
     */
    private lateinit var container: LinearLayout
    /**
     * Readable from outside and written only inside createView. No text is set here, so what it
     * shows depends on the code holding the reference.
     */
    lateinit var subTitle: TextView
        private set
    lateinit var divider: View
        private set
    lateinit var location: TextView
        private set
    lateinit var dayTime: TextView
        private set
    private lateinit var cardView: CardView
    lateinit var buttonAccept: FrameLayout
        private set
    lateinit var buttonDecline: FrameLayout
        private set
    lateinit var buttonNewTime: FrameLayout
        private set
    lateinit var buttonRetry: FrameLayout
        private set
    lateinit var buttonCancel: FrameLayout
        private set

    /**
     * Builds the whole tree on every call and reassigns every field, so a second call leaves the
     * fields pointing at the newest views and the earlier ones detached from them.
     */
    override fun createView(ui: AnkoContext<Context>): View {
        // Inside with(ui), linearLayout adds to the AnkoContext, and its return value becomes
        // container.
        container = with(ui) {
            linearLayout {
                id = R.id.mb_id_meetme_view_container
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                cardView {
                    // Both values are raw pixel floats, not passed through dip, so the radius and
                    // shadow look smaller on denser screens.
                    radius = 12.0f
                    cardElevation = 4.0f

                    id = R.id.mb_id_meetme_view_cardview

                    constraintLayout {
                        // Copy the theme of the unwrapped context onto this layout's own context
                        val theme: Resources.Theme? = (context.unwrapContext() as? ContextThemeWrapper)?.theme
                        // The theme is null when the unwrapped context is not a
                        // ContextThemeWrapper, and the layout then keeps its own theme. setTo
                        // overwrites the attributes of the theme object itself, and this runs
                        // before any child is created, so every child built from this context sees
                        // the copied values.
                        if (theme != null) {
                            (context as? ContextThemeWrapper)?.theme?.setTo(theme)
                        }
                        id = R.id.mb_id_meetme_view_innerContainer
                        backgroundColor = ContextCompat.getColor(context, R.color.mb_color_meetme_background)

                        // Kept only as a local, because nothing outside createView uses the title;
                        // the constraint set below is its only reference.
                        val title = themedTextView(R.style.mb_style_meetme_title) {
                            id = R.id.mb_id_meetme_view_title
                            horizontalPadding = context.dip(16)
                            textResource = R.string.mb_string_meetme_meeting_title
                            topPadding = context.dip(8)
                        }.apply {
                            // The params are replaced after creation with plain
                            // ConstraintLayout.LayoutParams. The constraint set further down
                            // supplies the positions.
                            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }

                        themedTextView(R.style.mb_style_meetme_subtitle) {
                            id = R.id.mb_id_meetme_view_subtitle
                            horizontalPadding = context.dip(16)
                            bottomPadding = context.dip(8)
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            subTitle = this
                        }

                        frameLayout {
                            id = R.id.mb_id_meetme_view_divider
                        }.apply {
                            // The divider is 2dp high, converted with the ConstraintLayout's
                            // context. No background is set on it here.
                            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this@constraintLayout.context.dip(2))
                            divider = this
                        }

                        // The lazy options are read into a local, and the factory lambda passes
                        // them to MapView together with the context Anko hands it.
                        val options = mapOptions
                        mapView = ankoView({ MapView(it, options) }, themeId) {
                            id = R.id.mb_id_meetme_view_mapview
                            // The height is MATCH_CONSTRAINT and the "H" ratio derives it from the
                            // width at 9:2. For example, a map 360dp wide gets 360 × 2 / 9 = 80dp
                            // of height.
                            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                                dimensionRatio = "H, 9:2"
                                validate()
                            }
                        }

                        // The hint labels get no field. The constraint set reaches them only
                        // through this id and the day/time hint id, so both ids must stay unique
                        // within this layout.
                        themedTextView(R.style.mb_style_meetme_hint) {
                            id = R.id.mb_id_meetme_view_locationHint
                            text = context.getString(R.string.mb_string_meetme_location)
                            setPadding(context.dip(16), context.dip(12), context.dip(16), context.dip(0))
                        }.apply {
                            // A width of MATCH_CONSTRAINT (0) takes its size from the start and
                            // end connections to the parent set below.
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }

                        themedTextView(R.style.mb_style_meetme_title) {
                            id = R.id.mb_id_meetme_view_location
                            // A top padding of 0 here, under the hint's 12dp top padding, keeps
                            // the hint and its value together as one block.
                            setPadding(context.dip(16), context.dip(0), context.dip(16), context.dip(0))
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            location = this
                        }

                        themedTextView(R.style.mb_style_meetme_hint) {
                            id = R.id.mb_id_meetme_view_dayTimeHint
                            text = context.getString(R.string.mb_string_meetme_daytime)
                            setPadding(context.dip(16), context.dip(12), context.dip(16), context.dip(0))
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }

                        themedTextView(R.style.mb_style_meetme_title) {
                            id = R.id.mb_id_meetme_view_dayTime
                            // The 12dp bottom padding is what separates the day/time text from the
                            // buttons, since the buttons attach directly to this view's bottom.
                            setPadding(context.dip(16), context.dip(0), context.dip(16), context.dip(12))
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)

                            dayTime = this
                        }

                        // Each button is a FrameLayout with a centered label. The label is set
                        // non-clickable so it does not consume touches and they reach the frame,
                        // which is the view exposed as buttonAccept.
                        themedFrameLayout(R.style.mb_style_meetme_button_container) {
                            id = R.id.mb_id_meetme_view_accept

                            themedTextView(R.style.mb_style_meetme_button) {
                                isClickable = false
                                setAllCaps(true)
                                text = context.getString(R.string.mb_string_meetme_button_accept)
                                // Only the accept label sets a colour here. The decline and
                                // new-time labels take theirs from mb_style_meetme_button.
                                textColor = ContextCompat.getColor(context, R.color.mb_color_meetme_accept)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }.apply {
                            // wrapContent width lets the three row buttons sit side by side in the
                            // chain defined below.
                            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent)
                            buttonAccept = this
                        }

                        themedFrameLayout(R.style.mb_style_meetme_button_container) {
                            id = R.id.mb_id_meetme_view_decline

                            themedTextView(R.style.mb_style_meetme_button) {
                                isClickable = false
                                text = context.getString(R.string.mb_string_meetme_button_decline)
                                setAllCaps(true)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent)
                            buttonDecline = this
                        }

                        themedFrameLayout(R.style.mb_style_meetme_button_container) {
                            id = R.id.mb_id_meetme_view_newTime

                            themedTextView(R.style.mb_style_meetme_button) {
                                isClickable = false
                                setAllCaps(true)
                                text = context.getString(R.string.mb_string_meetme_button_newtime)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent)
                            buttonNewTime = this
                        }

                        themedFrameLayout(R.style.mb_style_meetme_button_container) {
                            // Cancel and Retry take the same vertical band as the three-button
                            // row, so all of them overlap while each stays visible.
                            visibility = View.VISIBLE
                            id = R.id.mb_id_meetme_view_cancel

                            // A plain textView, not themed, so every style value is set inline.
                            // Its matchParent width combined with TEXT_ALIGNMENT_TEXT_END puts the
                            // text at the end edge.
                            textView {
                                maxLines = 1
                                isClickable = false
                                textSize = 16.0f
                                setAllCaps(true)
                                // Cancel's label is dark grey, while Retry's label below sets no
                                // colour and keeps the TextView default.
                                textColor = Color.DKGRAY
                                textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                                text = context.getString(R.string.mb_string_meetme_button_cancel)
                                setPadding(context.dip(16), context.dip(4), context.dip(16), context.dip(16))
                            }.lparams(matchParent, wrapContent)
                        }.apply {
                            // MATCH_CONSTRAINT width together with start and end connections to
                            // the parent makes this frame span the whole card width.
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, wrapContent)
                            buttonCancel = this
                        }

                        themedFrameLayout(R.style.mb_style_meetme_button_container) {
                            visibility = View.VISIBLE
                            id = R.id.mb_id_meetme_view_retry

                            textView {
                                maxLines = 1
                                isClickable = false
                                textSize = 16.0f
                                setAllCaps(true)
                                textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                                text = context.getString(R.string.mb_string_meetme_button_retry)
                                setPadding(context.dip(16), context.dip(4), context.dip(16), context.dip(16))
                            }.lparams(matchParent, wrapContent)
                        }.apply {
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, wrapContent)
                            buttonRetry = this
                        }

                        // Anko builds a ConstraintSet from the current children, applies the
                        // connect calls, then applies the set back to this layout. Passing a view
                        // uses that view's id, so every view referenced here must already have an
                        // id set.
                        applyConstraintSet {
                            title {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to TOP of ConstraintSet.PARENT_ID,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            // Each TOP-to-BOTTOM link hangs a view under the previous one: title,
                            // subtitle, divider, map, location hint, location, day/time hint,
                            // day/time, then the buttons.
                            subTitle {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of title,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            divider {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of subTitle,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            mapView {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of divider,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            // Views with no field are addressed by raw id. Renaming the id in the
                            // creation code without changing it here would leave this view
                            // unconstrained.
                            R.id.mb_id_meetme_view_locationHint {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of mapView,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            location {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of R.id.mb_id_meetme_view_locationHint,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            R.id.mb_id_meetme_view_dayTimeHint {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of location,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            dayTime {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of R.id.mb_id_meetme_view_dayTimeHint,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                            }
                            // New time links its end to decline, decline links to both neighbours,
                            // and accept links back to decline, so these two-way links form one
                            // horizontal chain spanning the parent. That chain spreads the three
                            // buttons across the width.
                            buttonNewTime {
                                connect(
                                        START to START of ConstraintSet.PARENT_ID,
                                        TOP to BOTTOM of dayTime,
                                        END to START of buttonDecline,
                                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID
                                )
                                horizontalBias = 0.5F
                            }
                            // Vertically, each row button is tied between the bottom of dayTime
                            // and the bottom of the parent, so it is centred in whatever height is
                            // left there.
                            buttonDecline {
                                connect(
                                        START to END of buttonNewTime,
                                        TOP to BOTTOM of dayTime,
                                        END to START of buttonAccept,
                                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID
                                )
                                horizontalBias = 0.5F
                            }
                            buttonAccept {
                                connect(
                                        TOP to BOTTOM of dayTime,
                                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                                        START to END of buttonDecline,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                                horizontalBias = 0.5F
                            }
                            // Cancel spans start to end under dayTime. Its text sits at the end
                            // edge through textAlignment, not through this bias.
                            buttonCancel {
                                connect(
                                        TOP to BOTTOM of dayTime,
                                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                                        START to START of ConstraintSet.PARENT_ID,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                                horizontalBias = 0.0F
                            }
                            // Retry has the same constraints as Cancel, so the two occupy exactly
                            // the same rectangle.
                            buttonRetry {
                                connect(
                                        TOP to BOTTOM of dayTime,
                                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                                        START to START of ConstraintSet.PARENT_ID,
                                        END to END of ConstraintSet.PARENT_ID
                                )
                                horizontalBias = 0.0F
                            }
                        }
                    }.apply {
                        // The ConstraintLayout fills the card on both axes.
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }.apply {
                    // Anko's margin extension puts 10dp on all four sides of the card. The card's
                    // height follows its content.
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        it.margin = this@linearLayout.context.dip(10)
                    }
                    cardView = this
                }
            }
        }
        // Returns the same LinearLayout that is stored in container.
        return container
    }
}
