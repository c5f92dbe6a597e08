/*
 * Base class for sponsored-ad sources. Each subclass names its ProviderType and implements doLoad,
 * and callers go through loadAd. loadAd checks isLoadable, which combines a device-state switch, a
 * remote-config flag and the slot check, then either delegates to doLoad or reports onError at
 * once.
 */
package com.ebay.app.sponsoredAd.providers

import android.util.Log
import app.logging.AppLog
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData

abstract class SponsoredAdProvider(paramData: SponsoredAdParamData) {

    var paramData: SponsoredAdParamData

    init {
        this.paramData = paramData
    }

    companion object {
        private val logTag = AppLog.tagFor(SponsoredAdProvider::class.java)
    }

    interface LoadListener {
        fun onAdLoaded(baseSponsoredAd: BaseSponsoredAd)
        fun onError()
    }

    enum class ProviderType {
        EMPTY,
        DFP,
        PARTNERSHIP,
        PREBID,
        ADSENSE,
        ADSENSE_SHOPPING,
        SMAATO,
        LIBERTY,
        ADSENSE_SHOPPING_NATIVE,
        ADD_APPTR,
    }

    private fun isLibertyConfigEnabled(): Boolean {
        return SponsoredAdConfig.getInstance().libertyConfig.isEnabled()
    }

    /**
     * Returns the matching StateUtils disable flag, so true means this type is switched off.
     * EMPTY, ADSENSE_SHOPPING_NATIVE and ADD_APPTR have no flag and are never switched off here.
     */
    open fun isEnabledInState(): Boolean {
        return StateUtils().run {
            when (getProviderType()) {
                ProviderType.DFP -> isDisableDfp
                ProviderType.PARTNERSHIP -> isDisablePartnership
                ProviderType.PREBID -> isDisablePrebid
                ProviderType.ADSENSE -> isDisableAdSense
                ProviderType.ADSENSE_SHOPPING -> isDisableAfsh
                ProviderType.SMAATO -> isDisableSmaato
                ProviderType.LIBERTY -> isDisableLiberty
                else -> false
            }
        }
    }

    /**
     * Each remote-config key defaults to true, so a missing key leaves the provider enabled.
     * LIBERTY uses its own config instead, and EMPTY and ADD_APPTR are always enabled here.
     */
    open fun isEnabledInConfig(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().run {
            when (getProviderType()) {
                ProviderType.DFP -> getBoolean("bDfpAdEnabled", true)
                ProviderType.PARTNERSHIP -> getBoolean("bGoogleNativeTemplateAdEnabled", true)
                ProviderType.PREBID -> getBoolean("bPrebidAdEnabled", true)
                ProviderType.ADSENSE -> getBoolean("bAfsAdEnabled", true)
                ProviderType.ADSENSE_SHOPPING -> getBoolean("bAfshAdEnabled", true)
                ProviderType.ADSENSE_SHOPPING_NATIVE -> getBoolean("bAfshNativeAdEnabled", true)
                ProviderType.SMAATO -> getBoolean("bSmaatoAdEnabled", true)
                ProviderType.LIBERTY -> isLibertyConfigEnabled()
                else -> true
            }
        }
    }

    abstract fun getProviderType(): ProviderType

    open fun isSlotAvailable(): Boolean {
        return true
    }

    /**
     * When skipped, this calls back onError synchronously; otherwise the listener's outcome is
     * left entirely to doLoad.
     */
    open fun loadAd(listener: LoadListener) {
        if (isLoadable()) {
            Log.d(logTag, "loading [${getProviderType()}] ad on slot [${paramData.sponsoredAdPlacement}]")
            doLoad(listener)
        } else {
            // Ad not loadable
            Log.d(logTag, "skip loading [${getProviderType()}] ad on slot [${paramData.sponsoredAdPlacement}]")
            listener.onError()
        }
    }

    /**
     * Example: a DFP provider has its state flag off, bDfpAdEnabled missing from config and the
     * default slot check. It is loadable because the false flag is negated to true and both other
     * checks return true.
     */
    protected fun isLoadable(): Boolean {
        return !isEnabledInState() && isEnabledInConfig() && isSlotAvailable()
    }

    abstract fun doLoad(listener: LoadListener)

    open fun onReset() {
        // nothing
    }
}
