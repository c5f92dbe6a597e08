/*
 * Pairs initial camera options with a country value and turns that country into a localization
 * config on first read; the Default object uses DEFAULT camera options with NONE.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.meetme.config.DefaultLocalizationConfig
import com.belrevex.messageBox.meetme.config.InitialCameraOptions
import com.belrevex.messageBox.meetme.config.MeetMeCountryLocale
import com.belrevex.messageBox.meetme.config.LocalizationConfig as MeetMeCountryLocaleConfig
import com.belrevex.messageBox.meetme.config.SouthAfricaLocalizationConfig

open class MeetMeConfig internal constructor(val initialCameraOptions: InitialCameraOptions, val country: MeetMeCountryLocale) {

    /**
     * Computed once per instance; the when has no else branch, so each new country value needs its
     * own branch here for this to compile.
     */
    internal val localeConfig: MeetMeCountryLocaleConfig by lazy {
        when (country) {
            MeetMeCountryLocale.ZA -> SouthAfricaLocalizationConfig()
            MeetMeCountryLocale.NONE -> DefaultLocalizationConfig()
        }
    }

    object Default : MeetMeConfig(InitialCameraOptions.DEFAULT, MeetMeCountryLocale.NONE)
}
