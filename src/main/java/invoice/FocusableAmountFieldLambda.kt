/*
 * Renders the reference number input with the shared amount text field component. The field is
 * padded horizontally and reports its focus changes upward.
 */
package invoice

import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction
import textfield.AmountTextField
import app.dimens.LocalExtendedColors as LocalColors
import app.dimens.LocalDimensions as LocalDimens

@Composable
internal fun FocusableAmountFieldLambda(
    state: InvoiceScreenUiState,
    onFocusChanged: (Boolean) -> Unit,
    amountFocusRequester: FocusRequester,
    onKeyEvent: (KeyboardAction) -> Boolean,
    onValueChange: (TextFieldValue) -> Unit = {},
) {
    val modifier = Modifier
        .padding(horizontal = LocalDimens.current.screenPadding)
        .onFocusChanged { focusState ->
            onFocusChanged(focusState.hasFocus)
        }
    val colors = TextFieldDefaults.textFieldColors(unfocusedIndicatorColor = LocalColors.current.outline)
    // The requester passed in as amountFocusRequester is attached here, so requests on it focus
    // the reference number field, not the amount field.
    AmountTextField(
        state.referenceNumber,
        modifier,
        { ReferenceNumberLabel() },
        onValueChange = onValueChange,
        uiState = state.referenceNumberUiState,
        trailingIcon = { ReferenceNumberTrailingIcon(state) },
        colors = colors,
        focusRequester = amountFocusRequester,
        onKeyEvent = onKeyEvent,
    )
}
