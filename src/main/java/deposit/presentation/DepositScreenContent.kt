/*
 * Lays out the deposit form in one column and keeps no state of its own: values come from the
 * screen state, and input leaves through callbacks. The amount field is read-only, so its text
 * changes only through the state, while key presses on the keypad at the bottom go to
 * onShowMessage. The amount field and the reference number field each report their focus changes,
 * so the caller can tell which of them is focused when a key arrives.
 */
package deposit.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.keyboard.ButtonMode
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel
import app.reason.ui.showStatefulField
import app.textfield.UiState
import invoice.AmountInputType
import reason.ui.ReasonEvent

/**
 * The deposit form: the amount (typed on the keypad below), the reference number when the settings
 * let it be edited, with its scan button, the reasons, and the keypad, whose keys go to the
 * focused field through [onShowMessage].
 */
@Composable
internal fun DepositScreenContent(
    state: DepositScreenUiState,
    inputType: AmountInputType,
    focusRequester: SoftwareKeyboardController?,
    amountFocused: Boolean,
    amountKeyboard: FocusRequester,
    amountField: FocusRequester,
    onEvent: (DepositScreenAction) -> Unit,
    onAmountFocusChanged: (Boolean) -> Unit,
    onReferenceNumberFocusChanged: (Boolean) -> Unit,
    onReferenceNumberChanged: (AmountInputType) -> Unit,
    onReasonEvent: (ReasonEvent) -> Unit,
    onShowMessage: (KeyboardAction) -> Unit,
) {
    // The same medium spacing serves as both the outer padding and the gap between children.
    val spacing = LocalSpacing.current.medium
    Column(Modifier.fillMaxWidth().padding(spacing), verticalArrangement = Arrangement.spacedBy(spacing)) {
        // readOnly together with an empty onValueChange leaves state.amount as the only source of
        // this field's text; the error outline shows while the input state is ErrorState.
        OutlinedTextField(
            value = state.amount,
            onValueChange = {},
            readOnly = true,
            isError = state.inputFieldUiState is UiState.ErrorState,
            label = { Text(stringResource(R.string.financialAmountEnter)) },
            trailingIcon = { Text(state.trailingIconText) },
            modifier = Modifier.fillMaxWidth().focusRequester(amountField)
                .onFocusChanged { onAmountFocusChanged(it.isFocused) },
        )
        // When referenceNumberEditEnabled is false, the field is left out entirely, so neither its
        // scan button nor its focus reports exist.
        if (state.referenceNumberEditEnabled) {
            // With NUMERIC input the field cannot be typed into, so its text changes only through
            // the state. Otherwise each edit is sent as UpdateReferenceNumber. amountKeyboard is
            // the focus requester attached here.
            OutlinedTextField(
                value = state.referenceNumber,
                onValueChange = { onEvent(DepositScreenAction.UpdateReferenceNumber(it)) },
                readOnly = inputType == AmountInputType.NUMERIC,
                label = { Text(stringResource(R.string.hint_reference_no_optional)) },
                trailingIcon = {
                    TextButton(onClick = { onEvent(DepositScreenAction.ScanReferenceNumber) }) {
                        Text(stringResource(R.string.scan))
                    }
                },
                modifier = Modifier.fillMaxWidth().focusRequester(amountKeyboard)
                    .onFocusChanged { onReferenceNumberFocusChanged(it.isFocused) },
            )
        }
        // weight(1f) gives the reason list the column's leftover height, which keeps the keypad
        // below it; with no reasons nothing is drawn there.
        if (state.reasonUiState.reasons.isNotEmpty()) {
            showStatefulField(Modifier.weight(1f), state.reasonUiState, onReasonEvent)
        }
        // Each key press goes to onShowMessage in the keypad's DefaultMode.
        KeyboardPanel(onShowMessage, mode = ButtonMode.DefaultMode)
    }
}
