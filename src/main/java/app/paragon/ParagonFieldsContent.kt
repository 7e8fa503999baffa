/*
 * Lays out the paragon entry row: an empty left 40 percent, a vertical divider, then a 60 percent
 * area with date and time pickers beside a keyboard-backed number input. All shown values come
 * from the passed UI state, and nothing is remembered here. Date and time clicks go straight to
 * the caller's callbacks. Text edits and keyboard actions are wrapped as ParagonScreenAction
 * values by ParagonInputHandler and ParagonKeyEventHandler and sent through onFieldEvent.
 */
package app.paragon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.reason.ui.showKeyboardWithInput
import app.keyboard.ButtonMode
import components.FormVerticalDivider
import ui.datetime.DateText
import ui.datetime.TimeText

@Composable
fun ParagonFieldsContent(
    state: ParagonScreenUiState,
    focusRequester: FocusRequester,
    onFieldEvent: (ParagonScreenAction) -> Unit,
    onDateEvent: () -> Unit,
    onTimeEvent: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // The 0.4 and 0.6 weights split the width left after the unweighted divider is measured.
        Spacer(modifier = Modifier.weight(0.4f))

        FormVerticalDivider()

        Row(modifier = Modifier.weight(0.6f)) {
            // This weight counts only against other weighted children of the inner row, so
            // changing it moves space between the date-time column and the input.
            Box(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .padding(top = LocalSpacing.current.mediumLarge)
                        .weight(0.2837968f),
            ) {
                Column(
                    modifier = Modifier.padding(LocalSpacing.current.medium).align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.mediumLarge),
                ) {
                    // A null selectedDateTime passes null date, hour and minute to both pickers.
                    DateText(
                        date = state.selectedDateTime?.date,
                        onClick = onDateEvent,
                    )
                    TimeText(
                        hour = state.selectedDateTime?.hour,
                        minute = state.selectedDateTime?.minute,
                        onClick = onTimeEvent,
                    )
                }
            }

            // The key handler forwards a non-null action and returns true, and returns false for
            // null; the shared focusRequester lets the caller focus this input.
            showKeyboardWithInput(
                value = state.paragonNumber,
                hint = stringResource(id = R.string.paragon_hint),
                state = focusRequester,
                onKeyEventListener = ParagonKeyEventHandler(onFieldEvent),
                shape = ButtonMode.ActionMode.DefaultAction,
                onValueChange = ParagonInputHandler(onFieldEvent),
            )
        }
    }
}
