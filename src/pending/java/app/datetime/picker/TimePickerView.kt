package app.datetime.picker

import android.content.Context
import android.view.View
import android.widget.TimePicker
import app.datetime.TimeValue

class TimePickerView : (Context) -> TimePicker {

  constructor(time: TimeValue, onTimeChanged: (time: TimeValue) -> Unit) {
    this.time = time
    this.onTimeChanged = onTimeChanged
  }

  private val time: TimeValue
  private val onTimeChanged: (time: TimeValue) -> Unit

  /**
   * Builds a 24-hour picker set to the given time and strips the framework's header and input-mode
   * toggle.
   */
  override fun invoke(context: Context): TimePicker {
    val picker: TimePicker = TimePicker(context)
    picker.setIs24HourView(true)
    picker.currentHour = this.time.value.hour
    picker.currentMinute = this.time.value.minute
    picker.setOnTimeChangedListener(TimeChangedListener(onTimeChanged))

    // Hides the framework's time header and input mode toggle.
    val headerId: String = "time_header"
    val toggleId: String = "toggle_mode"
    val headers: Array<String> = arrayOf(headerId, toggleId)

    // These ids are framework internals found by name; any failure is reported and the picker is
    // still returned, with the header shown.
    try {
      headers.forEach {
        // getIdentifier returns 0 for an unknown name; the null-safe call skips views that are not
        // found.
        val id: Int = picker.resources.getIdentifier(it, "id", "android")
        picker.findViewById<View?>(id)?.visibility = View.GONE
      }
    } catch (its: Exception) {
      ErrorReporter.report(TimePickerException(its))
    }

    return picker
  }
}
