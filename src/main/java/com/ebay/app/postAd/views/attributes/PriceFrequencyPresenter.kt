package com.ebay.app.postAd.views.attributes

import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.SupportedValue

/**
 * How often the price is paid (per week, per month...), for categories whose metadata offers it:
 * two options as radios; one must be chosen.
 */
class PriceFrequencyPresenter(private val view: View, private val postingAd: Ad) {

    interface View {
        fun disableRadios()
        fun enableRadios()
        fun selectFirstOption()
        fun selectSecondOption()
        fun selectThirdOption()
        fun setOptionLabels(firstOption: String, secondOption: String)
        fun show()
        fun hide()
    }

    private var options: List<SupportedValue> = emptyList()

    fun applyMetadata(metadata: CategoryPostMetadata?) {
        val frequencies = metadata?.priceFrequency
        if (metadata == null || metadata.priceFrequencySupported.isNullOrEmpty() || metadata.priceFrequencySupported == "unsupported" ||
            frequencies == null || frequencies.size < 2) {
            options = emptyList()
            view.hide()
            return
        }
        options = frequencies
        view.setOptionLabels(options[0].localizedLabel ?: options[0].value, options[1].localizedLabel ?: options[1].value)
        // The radios' selections: the first for none, the second and third for the two options.
        when (options.indexOfFirst { it.value == postingAd.priceFrequency }) {
            0 -> view.selectSecondOption()
            1 -> view.selectThirdOption()
            else -> view.selectFirstOption()
        }
        view.show()
    }

    /**
     * checkedIndex is 1 for the first radio, 2 for the second.
     */
    fun onRadioClicked(checkedIndex: Int) {
        if (checkedIndex - 1 in options.indices) {
            postingAd.priceFrequency = options[checkedIndex - 1].value
            view.disableRadios()
        }
    }

    fun onEditStart() {
        view.disableRadios()
    }

    fun onEditEnd() {
        if (!isValid) {
            view.enableRadios()
        }
    }

    val isValid: Boolean
        get() = options.isEmpty() || options.any { it.value == postingAd.priceFrequency }

    val firstInvalidViewPosition: Int
        get() = if (isValid) -1 else 0
}
