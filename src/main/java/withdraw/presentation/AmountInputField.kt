/*
 * Builds the withdrawal amount entry from WithdrawScreenUiState: a prompt with the available cash
 * balance, the amount field, and an info line. The field never edits its own text. Its value
 * always comes from state.inputFieldValue, and key actions go to the caller through
 * onKeyEventListener. Typing into the field only reports onInputPreselectedState(false).
 */
package withdraw.presentation

import ui.resources.asString

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import ui.text.ContentWrapper as DisableSoftKeyboard
import app.keyboard.KeyboardAction
import app.textfield.valueTextField as ValueTextField
import withdrawal.state.WithdrawScreenUiState

@Composable
fun AmountInputField(
    modifier: Modifier = Modifier,
    state: WithdrawScreenUiState,
    selectAll: Boolean,
    onInputPreselectedState: (Boolean) -> Unit,
    focusRequester: FocusRequester,
    onKeyEventListener: (KeyboardAction) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.prompt_title, state.availableCashBalance),
            style = LocalExtendedTypography.current.material.body1,
        )
        DisableSoftKeyboard {
            // When selectAll is true, the whole text is selected, e.g. "250" gives TextRange(0,
            // 3). Otherwise the selection is the default collapsed range at the start.
            val fieldValue = if (selectAll) {
                TextFieldValue(state.inputFieldValue, selection = TextRange(0, state.inputFieldValue.length))
            } else {
                TextFieldValue(state.inputFieldValue)
            }

            // onValueChange drops the new value. onPreviewKey passes each non-null action to
            // onKeyEventListener and returns true so the field treats it as handled, and returns
            // false for null.
            ValueTextField(
                value = fieldValue,
                uiState = state.inputFieldUiState,
                colors = TextFieldDefaults.textFieldColors(
                    unfocusedIndicatorColor = LocalExtendedColors.current.outline,
                ),
                label = {
                    Text(text = stringResource(id = R.string.amount_label))
                },
                onValueChange = { onInputPreselectedState(false) },
                focusRequester = focusRequester,
                onPreviewKey = { it?.let(onKeyEventListener); it != null },
            )
            // Falls back to an empty string when infoMessage is null.
            Text(
                text = state.infoMessage?.asString() ?: "",
                style = LocalExtendedTypography.current.material.body2,
            )
        }
    }
}
