/*
 * Builds the stacked variant of the paragon form: an outlined number field, a row with equally
 * weighted date and time pickers, a divider and an on-screen keyboard panel. Every value shown
 * comes from the passed state. Text edits reach onValueChange through ParagonTextFieldContent, and
 * keyboard presses through ParagonKeyEventMapper, both as ParagonScreenAction values. Date and
 * time clicks call their own callbacks.
 */
package app.paragon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.dimens.LocalSpacing
import ui.datetime.DateText
import ui.datetime.TimeText
import app.keyboard.KeyboardPanel
import app.keyboard.ButtonMode
import components.FormDivider
import components.FormSpacer
import app.ui.input.InputContainer
import modifiers.panelModifier

@Composable
fun paragonForm(
    state: ParagonScreenUiState,
    focusRequester: FocusRequester,
    onValueChange: (ParagonScreenAction) -> Unit,
    onDateSelectorClick: () -> Unit,
    onTimeSelectorClick: () -> Unit,
) {
    // A null selection yields null date, hour and minute, which the pickers receive as they are.
    val selectedDateTime = state.selectedDateTime
    val spacing = LocalSpacing.current.medium
    val date = selectedDateTime?.date
    val hour = selectedDateTime?.hour
    val minute = selectedDateTime?.minute

    // Every child gets the medium gap, the leading FormSpacer included.
    Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
        FormSpacer()

        InputContainer {
            ParagonTextFieldContent(state, onValueChange, focusRequester)
        }

        Row(
            modifier = Modifier.padding(horizontal = LocalSpacing.current.large).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        ) {
            DateText(
                modifier = Modifier.weight(weight = 1f),
                date = date,
                onClick = onDateSelectorClick,
            )
            TimeText(
                modifier = Modifier.weight(weight = 1f),
                hour = hour,
                minute = minute,
                onClick = onTimeSelectorClick,
            )
        }

        FormDivider()

        // This mapper takes only non-null actions and forwards every press without reporting
        // whether it was handled.
        KeyboardPanel(
            onKeyEvent = ParagonKeyEventMapper(onValueChange),
            modifier = panelModifier(),
            mode = ButtonMode.ActionMode.DefaultAction,
        )
    }
}
