/*
 * Shows a single text field for the other value. Its text and UI state are taken from
 * OtherInputUiState, and its edits are sent to onValueChange.
 */
package app.form

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.textfield.stringTextField
import location.sender.ui.OtherInputUiState

@Composable
fun ValueField(
    state: OtherInputUiState,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val localFocusManager = LocalFocusManager.current

    // Only onDone is set, because the field's imeAction is Done; pressing the action key clears
    // focus.
    val keyboardActions = KeyboardActions(
        onDone = { localFocusManager.clearFocus() },
    )

    // There is no wrapping container, so the caller's modifier goes straight to the text field.
    stringTextField(
        modifier = modifier,
        value = state.otherInputFieldValue,
        label = ValueLabels.valueLabel,
        onValueChange = onValueChange,
        uiState = state.otherInputTextFieldUiState,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = keyboardActions,
    )
}
