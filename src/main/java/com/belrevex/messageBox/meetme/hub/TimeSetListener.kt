/*
 * Takes the hour (0–23) and minute chosen in the time picker, writes them into the shared
 * Calendar, then passes them to the hub's presenter.
 */
package com.belrevex.messageBox.meetme.hub

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.util.Calendar

internal class TimeSetListener(private val hub: MeetMeHubFragment, private val calendar: Calendar) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        hub.presenter.onTimeChanged(hourOfDay, minute)
    }

}
