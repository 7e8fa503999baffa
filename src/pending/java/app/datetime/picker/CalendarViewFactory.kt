package app.datetime.picker

import Bg.d_2
import android.content.Context
import android.view.ViewGroup
import android.widget.CalendarView
import pa.h_2
import pa.k_2

class CalendarViewFactory(
    private val date: h_2,
    private val onDateChange: (h_2) -> Unit,
) : (Context) -> CalendarView {
    override fun invoke(context: Context): CalendarView {
        val view = CalendarView(context)
        // CalendarView.setDate expects milliseconds since the epoch.
        view.setDate(d_2.b(date, k_2.Companion.a()).d())
        view.setOnDateChangeListener(ArticleImageConfig(onDateChange))
        // Params must exist before the height is set below; width fills the parent.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        // 340 dp in pixels, e.g. density 2.75 gives 935 px.
        view.layoutParams.height = (context.resources.displayMetrics.density * 340.0f).toInt()
        return view
    }
}
