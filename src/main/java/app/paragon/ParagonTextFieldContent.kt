/*
 * Renders the paragon number as an outlined text field with horizontal padding, an unfocused
 * border colour from the extended theme and placeholderLambda as its label. ParagonTextInputMapper
 * wraps each edit as an UpdateParagonNumber action for onValueChange, and focusRequester is passed
 * down so callers can focus the field.
 */
package app.paragon

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextFieldDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.textfield.valueTextField
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
internal fun ParagonTextFieldContent(
    state: ParagonScreenUiState,
    onValueChange: (ParagonScreenAction) -> Unit,
    focusRequester: FocusRequester,
) {
    valueTextField(
        modifier = Modifier.padding(horizontal = LocalSpacing.current.large),
        value = state.paragonNumber,
        colors = TextFieldDefaults.outlinedTextFieldColors(unfocusedBorderColor = LocalExtendedColors.current.outline),
        label = placeholderLambda,
        onValueChange = ParagonTextInputMapper(handler = onValueChange),
        focusRequester = focusRequester,
    )
}
