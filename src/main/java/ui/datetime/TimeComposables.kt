/*
 * Renders an optional hour and minute as a tappable outlined button showing the time in the
 * device's time format, which follows the user's 12- or 24-hour setting, next to the shared icon.
 */
package ui.datetime

import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.ui.components2.OutlinedButton
import java.util.Calendar

@Composable
fun TimeText(
    hour: Int?,
    minute: Int?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val timeFormatter = remember {
        DateFormat.getTimeFormat(context)
    }

    // Both values must be present, otherwise the button shows an empty string. Other calendar
    // fields keep the current date and seconds, which the time format leaves out; hour 14, minute
    // 5 shows as 2:05 PM or 14:05.
    val content = if (hour != null && minute != null) {
        Calendar.getInstance().apply {
            this.set(Calendar.HOUR_OF_DAY, hour)
            this.set(Calendar.MINUTE, minute)
        }.time.let(timeFormatter::format)
    } else {
        ""
    }

    OutlinedButton(
        onClick,
        content,
        modifier,
        TimeSingletons.content,
        stringResource(2131755606),
        true,
    )
}
