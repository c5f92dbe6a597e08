/*
 * Handles the precision switch by pushing the new state to the tooltip, the presenter and the
 * stored full-address setting, redrawing the map, and then recentring unless a pending change is
 * flagged.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.util.Log
import android.widget.CompoundButton
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.postAd.utils.UniversalLocationMapState

internal class PrecisionSwitchListener(
    val owner: PostAdUniversalLocationFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        Log.d(PostAdUniversalLocationFragment.TAG, "Precision Switch was pressed")
        owner.setTooltipVisible(isChecked)
        owner.presenter?.setPrecise(isChecked)
        // The stored value is read before the write below, so updateAdPrecision gets true only on
        // a real change, e.g. stored false and checked true gives true.
        val oldValue = StateUtils().isUniversalLocationUseFullAddress()
        owner.presenter?.updateAdPrecision(oldValue != isChecked)
        StateUtils().setUniversalLocationUseFullAddress(isChecked)
        owner.refreshMap()
        owner.precisionSwitch?.requestFocus()
        // A set pending flag is cleared and skips the recentring, but only once.
        if (owner.precisionChangePending) {
            owner.precisionChangePending = false
        } else {
            owner.presenter?.apply {
                setMapState(UniversalLocationMapState.USER_MAP_MOVE)
                markCameraSyncPending()
                moveToMapCenter()
            }
        }
    }
}
