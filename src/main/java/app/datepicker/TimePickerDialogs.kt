package app.datepicker

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import dialog.DialogContainer

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTimePickerDialog(
    initialHour: Int?,
    initialMinute: Int?,
    title: String = stringResource(2131756553),
    onDismiss: () -> Unit,
    onTimeSelected: (hour: Int, minute: Int) -> Unit
) {
    val context = LocalContext.current
    // A null initial hour or minute opens the picker at 0. The 12- or 24-hour dial follows the
    // device's system setting read from this context.
    val timePickerState = rememberTimePickerState(
        initialHour = initialHour ?: 0,
        initialMinute = initialMinute ?: 0,
        is24Hour = DateFormat.is24HourFormat(context)
    )
    // usePlatformDefaultWidth = false lets the content set its own width instead of the platform's
    // default dialog width.
    DialogContainer(DialogProperties(usePlatformDefaultWidth = false)) {
        Column {
            Text(text = title)
            TimePicker(state = timePickerState)
            Row {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.cancel))
                }
                // Only this button reports a time. The state's hour is in 0..23 even when a
                // 12-hour dial is shown, so 2 PM arrives as 14.
                TextButton(onClick = { onTimeSelected(timePickerState.hour, timePickerState.minute) }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

fun currentThreadId(): Long = Thread.currentThread().id

fun isZero(i: Int): Boolean = i == 0

/*
 * Left out of the build: it walks Compose's internal layout nodes (LayoutNode, NodeCoordinator),
 * which are not public API, and nothing calls it.
 *
 * // Climbs while the parent still has a `d` node and returns the `j1()` of the last one reached.
 * fun findOuterLayoutNode(p: P_2): P_2 {
 *     var d: D_2 = p.L.L
 *
 *     while (d.w()?.d != null) {
 *         d = d.w()!!.d!!
 *     }
 *     // Throws if j1() returns null on the node reached.
 *     return d.P0.c.j1()!!
 * }
 */

fun invokeComposable(composer: Composer, block: @Composable () -> Unit) {
    // Calls block with the given composer from outside a composable scope. The Int argument is
    // always 1.
    @Suppress("UNCHECKED_CAST")
    (block as Function2<Composer, Int, Unit>)(composer, 1)
}

// Builds a Saver whose restore side accepts any saved value.
fun <Original, Saveable> wrapAction(
    save: SaverScope.(value: Original) -> Saveable,
    restore: (value: Saveable) -> Original?
): Saver<Original, Any> {
    // The restore cast is unchecked, so a saved value of another type fails only inside restore,
    // not here.
    @Suppress("UNCHECKED_CAST")
    return Saver(
        save = { value -> save(value) },
        restore = restore as (Any) -> Original?
    )
}
