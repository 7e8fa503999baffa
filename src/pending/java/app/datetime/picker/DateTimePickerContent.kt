package app.datetime.picker

import S.p5_2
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
import app.datepicker.ComposeComponents
import components.HorizontalSeparator
import formatting.DateTimeFormatting
import logging.Logger
import m1.E_2
import pa.h_2
import pa.i_2
import pa.j_2
import theme.LocalSpacing

val log = Logger("DateTimePickerDialog")

@Composable
fun showDateTimePicker(
    onConfirm: (i_2) -> Unit,
    onCancel: () -> Unit,
    prefilledLocalDateTime: i_2
) {
    // Unkeyed remember reads the prefill only on first composition; later prefilledLocalDateTime
    // values are ignored.
    val date = remember { mutableStateOf(prefilledLocalDateTime.c()) }
    val time = remember { mutableStateOf(prefilledLocalDateTime.d()) }
    // true shows the time picker, false the date picker
    val state = remember { mutableStateOf(false) }
    ComposeComponents.ContentDialog(
        Modifier.fillMaxWidth().padding(LocalSpacing.current.medium),
        E_2(false, 3),
        { PickerRowContent(state).invoke() },
        {
            Column {
                Row {
                    val timeText = DateTimeFormatting.formatTime(time.value)
                    // Tapping the time label opens the time picker, and the date label the date
                    // picker.
                    val onTimeClick = remember(state) { SetTrueAction(state) }
                    p5_2.b(timeText, Modifier.clickable(onClick = onTimeClick))
                    // Weighted spacer pushes the date label to the row's far end.
                    Spacer(Modifier.weight(1f))
                    val dateText = DateTimeFormatting.formatDate(date.value)
                    val onDateClick = remember(state) { SetFalseAction(state) }
                    p5_2.b(dateText, Modifier.clickable(onClick = onDateClick))
                }
                HorizontalSeparator()
                val pickerContent = DateTimeContent(time, date, state)
                // Both pickers compose during the transition; each gets its own target value as
                // showTime.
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
            // The state objects are stable, so the values are read at click time, not captured
            // now.
            val onConfirmClick = remember(onConfirm, date, time) { ConfirmAction(onConfirm, date, time) }
            ComposeComponents.ConfirmDialogContent(
                dismissClick = onCancel,
                confirmClick = onConfirmClick,
            )
        },
    )
}

@Composable
fun showDatePicker(date: h_2, onDateChange: (h_2) -> Unit) {
    // The factory runs only when the view is created; with no update block, a new date does not
    // move an existing calendar.
    AndroidView(CalendarViewFactory(date, onDateChange), Modifier.fillMaxWidth().wrapContentHeight())
}

@Composable
fun showTimePicker(time: j_2, onTimeChanged: (j_2) -> Unit) {
    AndroidView(TimePickerViewFactory(time, onTimeChanged), Modifier.fillMaxWidth().wrapContentHeight())
}

/**
 * Title row whose switch flips the same flag the header labels set.
 */
private class PickerRowContent(private val pickerVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeComponents.TitleRow(stringResource(R.string.datetime_picker_title)) {
                ToggleSwitchContent(pickerVisible).invoke()
            }
        }
    }
}
