/*
 * Creates the platform calendar for a Compose AndroidView. The calendar starts on the given date,
 * reports each user pick back as a LocalDate, and gets a fixed height.
 */
package app.datetime.picker

import android.content.Context
import android.view.ViewGroup
import android.widget.CalendarView
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

class CalendarViewFactory(
    private val date: LocalDate,
    private val onDateChange: (LocalDate) -> Unit,
) : (Context) -> CalendarView {
    override fun invoke(context: Context): CalendarView {
        val view = CalendarView(context)
        // The calendar takes its selected day as epoch milliseconds, so the date is turned into
        // its midnight in the device's current time zone.
        view.setDate(date.atStartOfDayIn(TimeZone.currentSystemDefault()).toEpochMilliseconds())
        // CalendarView counts months from 0.
        view.setOnDateChangeListener { _, year, month, day -> onDateChange(LocalDate(year, month + 1, day)) }
        // A newly constructed view has no layout params yet, and setting the height below would
        // fail on null.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // 340 density-independent pixels in real pixels; for example, at density 2.0 this gives
        // 680.
        view.layoutParams.height = (context.resources.displayMetrics.density * 340.0f).toInt()
        return view
    }
}
