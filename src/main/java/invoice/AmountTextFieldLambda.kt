/*
 * Renders the amount input inside a row, taking a weighted share of the width. Focus and edit
 * callbacks are wrapped in small callable objects that do nothing when enabled is true.
 */
package invoice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction
import textfield.AmountTextField
import app.dimens.LocalExtendedColors as LocalColors

@Composable
internal fun RowScope.AmountTextFieldLambda(
    state: InvoiceScreenUiState,
    enabled: Boolean,
    amountFocusRequester: FocusRequester,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    onKeyEvent: (KeyboardAction) -> Boolean,
) {
    val colors = TextFieldDefaults.textFieldColors(unfocusedIndicatorColor = LocalColors.current.outline)
    AmountTextField(
        state.amount,
        Modifier.weight(1f),
        { AmountLabel() },
        remember(enabled, amountFocusRequester) { AmountFocusAction(enabled, amountFocusRequester) },
        remember(enabled, onValueChange) { AmountValueChangeFilter(onValueChange, enabled) },
        state.keyboardType,
        state.amountUiState,
        KeyboardOptions(imeAction = ImeAction.Next),
        colors = colors,
        focusRequester = focusRequester,
        onKeyEvent = onKeyEvent,
    )
}
