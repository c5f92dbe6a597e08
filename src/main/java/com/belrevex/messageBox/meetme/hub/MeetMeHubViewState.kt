/*
 * Immutable snapshot of the form's time, date and address states. Its initial value has all three
 * empty and is the presenter's starting state.
 */
package com.belrevex.messageBox.meetme.hub

data class MeetMeHubViewState(
        val timeState: TimeState,
        val dateState: DateState,
        val addressState: LocationState
) {
    companion object {
        val initial = MeetMeHubViewState(
                timeState = TimeState.TimeCleared,
                dateState = DateState.Cleared,
                addressState = LocationState.Idle
        )
    }
}
