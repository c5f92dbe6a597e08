package com.belrevex.messageBox.meetme.hub.locationPicker

import androidx.annotation.StringRes
import com.belrevex.messageBox.R

/**
 * Why the place typed in can't be used.
 */
enum class InputError(@StringRes val messageRes: Int) {
    EMPTY(R.string.mb_string_meetme_hub_error_missing_location),
    NOT_FOUND(R.string.mb_string_meetme_picker_location_not_found)
}
