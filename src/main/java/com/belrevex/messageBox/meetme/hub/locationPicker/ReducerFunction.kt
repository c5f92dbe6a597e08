/*
 * Wraps the presenter's reduce step as an RxJava BiFunction that folds each action into the UI
 * model.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import io.reactivex.functions.BiFunction

internal class ReducerFunction(val presenter: MeetMeLocationPickerPresenter) : BiFunction<LocationPickerUiModel, LocationPickerAction, LocationPickerUiModel> {
    /**
     * The new model is computed first, then handleAction runs for the same action, and the result
     * is logged before it is returned.
     */
    override fun apply(uiModel: LocationPickerUiModel, action: LocationPickerAction): LocationPickerUiModel {
        val newUiModel = presenter.reduce(uiModel, action)
        presenter.handleAction(action)
        presenter.log("New UI model: $newUiModel")
        return newUiModel
    }
}
