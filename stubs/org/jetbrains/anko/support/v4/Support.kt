// Stand-in for Anko's support module (org.jetbrains.anko.support.v4), which no registry serves,
// typed on androidx (fragments, NestedScrollView, SwipeRefreshLayout, ViewPager).
package org.jetbrains.anko.support.v4

import org.jetbrains.anko.internals.withLayoutParams
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

inline fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContextImpl(requireActivity(), this, false).apply(init)

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T =
        withLayoutParams(FrameLayout.LayoutParams(width, height), init)
}

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView = ankoView(::_NestedScrollView, 0, init)
inline fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout = ankoView(::SwipeRefreshLayout, 0, init)

class __ViewPager_OnPageChangeListener : ViewPager.OnPageChangeListener {
    private var onPageSelected: ((Int) -> Unit)? = null

    // Scroll events are dropped in this stub, unlike Anko, whose listener class also takes
    // onPageScrolled and onPageScrollStateChanged handlers; here only onPageSelected can be set.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    fun onPageSelected(listener: (Int) -> Unit) {
        onPageSelected = listener
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

fun ViewPager.onPageChangeListener(init: __ViewPager_OnPageChangeListener.() -> Unit) {
    val listener = __ViewPager_OnPageChangeListener()
    listener.init()
    addOnPageChangeListener(listener)
}
