/*
 * Takes the date chosen in the date picker, writes year, month and day into the shared Calendar,
 * then passes them to the hub's presenter.
 */
package com.belrevex.messageBox.meetme.hub

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Calendar

internal class DateSetListener(private val hub: MeetMeHubFragment, private val calendar: Calendar) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        // Month arrives zero-based, as Calendar.MONTH expects, so it is stored unchanged.
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        hub.presenter.onDateChanged(year, month, dayOfMonth)
    }
}
