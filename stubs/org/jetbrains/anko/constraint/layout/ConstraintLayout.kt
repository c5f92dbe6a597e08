// Stand-in for Anko's constraint-layout module (org.jetbrains.anko.constraint.layout), which no
// registry serves: ConstraintLayout in the view DSL and constraint sets written as
// "TOP to BOTTOM of view margin 8".
package org.jetbrains.anko.constraint.layout

import org.jetbrains.anko.internals.withLayoutParams
import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import kotlin.reflect.KProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

val matchConstraint: Int = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ConstraintLayout.LayoutParams.() -> Unit = {}
    ): T =
        withLayoutParams(ConstraintLayout.LayoutParams(width, height)) { init(); validate() }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = ankoView(::_ConstraintLayout, 0, init)
inline fun ViewManager.themedConstraintLayout(theme: Int, init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout =
    ankoView(::_ConstraintLayout, theme, init)
inline fun ViewManager.barrier(init: Barrier.() -> Unit = {}): Barrier = ankoView(::Barrier, 0, init)

class ConstraintSetBuilder : ConstraintSet() {

    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT),
        RIGHT(ConstraintSet.RIGHT),
        TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM),
        BASELINE(ConstraintSet.BASELINE),
        START(ConstraintSet.START),
        END(ConstraintSet.END)
    }

    data class Connection(val startSide: Side, val endSide: Side, val endId: Int, val margin: Int = 0)

    /**
     * A constraint of one view that can only be set.
     */
    class WriteOnly<V>(private val apply: (Int, V) -> Unit) {
        operator fun getValue(builder: ViewConstraintBuilder, property: KProperty<*>): V =
            throw UnsupportedOperationException("Property does not have a getter")

        operator fun setValue(builder: ViewConstraintBuilder, property: KProperty<*>, value: V) = apply(builder.viewId, value)
    }

    inner class ViewConstraintBuilder(internal val viewId: Int) {
        fun connect(vararg connections: Connection) {
            connections.forEach {
                this@ConstraintSetBuilder.connect(viewId, it.startSide.value, it.endId, it.endSide.value, it.margin)
            }
        }

        var width: Int by WriteOnly { id, v -> constrainWidth(id, v) }
        var defaultWidth: Int by WriteOnly { id, v -> constrainDefaultWidth(id, v) }
        var defaultHeight: Int by WriteOnly { id, v -> constrainDefaultHeight(id, v) }
        var visibility: Int by WriteOnly { id, v -> setVisibility(id, v) }
        var maxWidth: Int by WriteOnly { id, v -> constrainMaxWidth(id, v) }
        var horizontalBias: Float by WriteOnly { id, v -> setHorizontalBias(id, v) }
        var verticalBias: Float by WriteOnly { id, v -> setVerticalBias(id, v) }
    }

    infix fun Pair<Side, Side>.of(viewId: Int): Connection = Connection(first, second, viewId)
    infix fun Pair<Side, Side>.of(view: View): Connection = Connection(first, second, view.id)
    infix fun Connection.margin(margin: Int): Connection = copy(margin = margin)

    operator fun Int.invoke(init: ViewConstraintBuilder.() -> Unit) {
        ViewConstraintBuilder(this).init()
    }

    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) {
        id.invoke(init)
    }
}

/**
 * Starts from the layout's current constraints (its children's layout params), applies the block
 * and sets the result on the layout.
 */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet {
    val builder = ConstraintSetBuilder()
    builder.clone(this)
    builder.init()
    builder.applyTo(this)
    return builder
}
