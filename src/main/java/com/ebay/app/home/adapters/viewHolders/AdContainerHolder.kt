/*
 * Shows a widget's loaded ad view inside the holder's container group, and collapses the
 * container's top and bottom margins while the ad is not loaded. Binding goes through
 * onWidgetChanged. It keeps the last non-null widget, moves the ad view in, and registers this
 * holder as the widget's listener, so later changes to the widget run the same path. Margins saved
 * by removeMargins are put back only when a different ad view is swapped in. Subclasses may supply
 * another container group, or a secondary group that is hidden once the ad shows.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View
import android.view.ViewGroup
import com.ebay.app.common.utils.extensions.removeFromExistingParent
import com.ebay.app.home.models.HomeScreenWidget

open class AdContainerHolder(private val container: View) : WidgetViewHolder<HomeScreenWidget>(container), HomeScreenWidget.Listener {

    private var adModel: HomeScreenWidget? = null
    /**
     * Both start at zero, so restoring before any margins were saved leaves them collapsed. They
     * are nullable, but this class only assigns Ints to them.
     */
    private var savedTopMargin: Int? = 0
    private var savedBottomMargin: Int? = 0

    private fun bindAdView() {
        val containerGroup = getContainerGroup()
        val secondaryGroup = getSecondaryGroup()

        // Moves the loaded ad view into the container unless it is already shown there
        adModel?.takeIf { it.isLoaded() }?.getAdView()?.takeIf { containerGroup != null }?.let { view ->
            containerGroup?.visibility = View.VISIBLE
            secondaryGroup?.visibility = View.INVISIBLE
            // Comparing with the first child avoids detaching and re-adding the same view on every
            // rebind. The margin restore below happens only on an actual swap.
            if (view != containerGroup?.getChildAt(0)) {
                // A view may have only one parent, and addView throws if the view is still
                // attached elsewhere.
                view.removeFromExistingParent()
                containerGroup?.removeAllViews()
                containerGroup?.addView(view)
                restoreMargins()
            }
        }

        // Registered on every bind, so whichever holder bound the widget last receives its change
        // callbacks.
        adModel?.setListener(this)

        // A null model gives null here rather than false, so margins are left untouched when
        // nothing has been bound yet.
        if (adModel?.isLoaded() == false) {
            removeMargins()
        }
    }

    // Remembers the current margins unless already collapsed, and collapses them to zero
    private fun removeMargins() {
        // The cast fails unless the parent supplies MarginLayoutParams, so the container must sit
        // in such a layout.
        val layoutParams = container.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Only non-zero margins are saved, so a second collapse does not overwrite them with
        // zeros. For example, margins of 16 and 8 are saved as 16 and 8 and set to 0; a later call
        // sees 0 and 0 and keeps 16 and 8.
        if (layoutParams.topMargin != 0 || layoutParams.bottomMargin != 0) {
            savedTopMargin = layoutParams.topMargin
            savedBottomMargin = layoutParams.bottomMargin
        }
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = 0
    }

    // Puts the remembered margins back when they are currently collapsed
    private fun restoreMargins() {
        (container.getLayoutParams() as ViewGroup.MarginLayoutParams)
            .takeIf { marginLayoutParams -> marginLayoutParams.topMargin == 0 && marginLayoutParams.bottomMargin == 0 }
            ?.apply {
                topMargin = savedTopMargin ?: 0
                bottomMargin = savedBottomMargin ?: 0
            }
    }

    /**
     * By default the whole holder view is the container. If it is not a ViewGroup this returns
     * null, and bindAdView moves no ad view in.
     */
    open fun getContainerGroup(): ViewGroup? {
        return container as? ViewGroup
    }

    /**
     * By default there is no secondary group. A subclass may return one, which is made INVISIBLE
     * (still taking space) once the ad shows.
     */
    open fun getSecondaryGroup(): ViewGroup? {
        return null
    }

    /**
     * A recycled holder starts collapsed, so reused rows show no spacing until their ad is loaded.
     */
    override fun onViewRecycled() {
        removeMargins()
    }

    override fun bindModel(model: HomeScreenWidget?) = onWidgetChanged(model)

    override fun onWidgetChanged(homeScreenWidget: HomeScreenWidget?) {
        // A null widget keeps the previous model and rebinds it.
        if (homeScreenWidget != null) {
            adModel = homeScreenWidget
        }
        bindAdView()
    }

}
