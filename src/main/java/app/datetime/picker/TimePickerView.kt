/*
 * Builds a framework TimePicker in 24-hour mode, seeded with the given time, and reports each
 * change back as a LocalTime. The class is itself a function from Context to TimePicker, so it can
 * be passed wherever such a factory is expected. After building the picker, it finds the
 * framework's header and mode-toggle views by resource name and hides them, logging instead of
 * failing if that throws.
 */
package app.datetime.picker

import android.content.Context
import android.view.View
import android.widget.TimePicker
import kotlinx.datetime.LocalTime
import logging.LogEvent

class TimePickerView : (Context) -> TimePicker {

  constructor(time: LocalTime, onTimeChanged: (time: LocalTime) -> Unit) {
    this.time = time
    this.onTimeChanged = onTimeChanged
  }

  private val time: LocalTime
  private val onTimeChanged: (time: LocalTime) -> Unit

  override fun invoke(context: Context): TimePicker {
    val picker: TimePicker = TimePicker(context)
    picker.setIs24HourView(true)
    picker.currentHour = this.time.hour
    picker.currentMinute = this.time.minute
    // Seconds are not carried over: every reported time has zero seconds.
    picker.setOnTimeChangedListener { _, hour, minute -> onTimeChanged(LocalTime(hour, minute)) }

    // Hides the framework's time header and input mode toggle.
    val headerId: String = "time_header"
    val toggleId: String = "toggle_mode"
    val headers: Array<String> = arrayOf(headerId, toggleId)

    try {
      headers.forEach {
        // The name is looked up in the "android" package. An unknown name yields 0, and the ?.
        // below skips any view that isn't found.
        val id: Int = picker.resources.getIdentifier(it, "id", "android")
        picker.findViewById<View?>(id)?.visibility = View.GONE
      }
    } catch (its: Exception) {
      log.log { LogEvent.ThrowableEvent.ErrorThrowableEvent("Hiding the time picker's header failed", its) }
    }

    return picker
  }
}
