package com.belrevex.messageBox.adapters

interface InjectableViewTypes {

    // View types from 100 upwards are reserved for the SDK
    fun checkViewType(viewType: Int?) {

        // A null type passes this check. The adapter maps it to -1.
        if (viewType != null && viewType > 99) {
            throw IllegalArgumentException("Injected view types duplicates SDK view type. Please use the range: [0..99]")
        }
    }

}
