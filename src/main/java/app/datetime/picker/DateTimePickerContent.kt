/*
 * Hosts a dialog for choosing a date and time together. The dialog owns three states: the date,
 * the time, and a flag choosing which picker is shown. It hands these same state objects to the
 * header toggle, the summary row, the animated picker body and the confirm action, so every part
 * reads and writes shared values. The summary texts set the flag, the icon toggle flips it, and
 * picking a date moves on to the time picker. Only the confirm action calls onConfirm, joining
 * whatever date and time are current; cancel is wired to onDismiss.
 */
package app.datetime.picker

import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.window.DialogProperties
import app.flow.TimeUtils
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.datepicker.ConfirmDialogContent
import app.datepicker.ContentPanel
import app.datepicker.LabeledText
import logging.LogEventHandler as Logger
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import app.dimens.LocalSpacing

val log = Logger("DateTimePickerDialog")

@Composable
fun showDateTimePicker(
    onConfirm: (LocalDateTime) -> Unit,
    onDismiss: () -> Unit,
    initialValue: LocalDateTime
) {
    // Unkeyed remember reads the prefill only on first composition; later initialValue
    // values are ignored.
    val date = remember { mutableStateOf(initialValue.date) }
    val time = remember { mutableStateOf(initialValue.time) }
    // true shows the time picker, false the date picker
    val state = remember { mutableStateOf(false) }
    ContentPanel(
        Modifier.fillMaxWidth().padding(LocalSpacing.current.medium),
        DialogProperties(usePlatformDefaultWidth = false),
        { PickerRowContent(state).invoke() },
        {
            Column {
                Row {
                    val timeText = with(TimeUtils) { time.value.formatTime() }
                    // Tapping the time text shows the time picker; tapping the date text shows the
                    // date picker.
                    val onTimeClick = remember(state) { SetTrueAction(state) }
                    Text(timeText, Modifier.clickable(onClick = onTimeClick))
                    Spacer(Modifier.weight(1f))
                    val dateText = with(TimeUtils) { date.value.formatLocalDate() }
                    val onDateClick = remember(state) { SetFalseAction(state) }
                    Text(dateText, Modifier.clickable(onClick = onDateClick))
                }
                Divider()
                // Built anew on each composition, but it only holds the same state objects, so the
                // picker body always sees current values.
                val pickerContent = DateTimeContent(time, date, state)
                // Keyed on the flag, so each change of it animates between the two pickers with
                // the slide-and-fade transform.
                AnimatedContent(
                    targetState = state.value,
                    transitionSpec = AnimatedContentTransform,
                    label = "Time Picker or Date Picker",
                ) { showTime ->
                    pickerContent(this, showTime)
                }
            }
        },
        {
            // Keyed on the state objects rather than their values: ConfirmAction reads date and
            // time when clicked, so the latest picks are confirmed without rebuilding it.
            val onConfirmClick = remember(onConfirm, date, time) { ConfirmAction(onConfirm, date, time) }
            ConfirmDialogContent(
                onCancel = onDismiss,
                onConfirm = onConfirmClick,
            )
        },
    )
}

@Composable
fun showDatePicker(date: LocalDate, onDateChange: (LocalDate) -> Unit) {
    // AndroidView runs the factory only when it creates the view, and no update block is given, so
    // the calendar keeps its own selection afterwards.
    AndroidView(CalendarViewFactory(date, onDateChange), Modifier.fillMaxWidth().wrapContentHeight())
}

@Composable
fun showTimePicker(time: LocalTime, onTimeChanged: (LocalTime) -> Unit) {
    AndroidView(TimePickerView(time, onTimeChanged), Modifier.fillMaxWidth().wrapContentHeight())
}

/**
 * Title row of the dialog, holding the resource title label with the toggle that flips between the
 * time and date pickers.
 */
private class PickerRowContent(private val pickerVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LabeledText(stringResource(R.string.datetime_picker_title)) {
                ToggleSwitchContent(pickerVisible).invoke()
            }
        }
    }
}
