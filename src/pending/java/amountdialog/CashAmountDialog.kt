/*
 * Shows a whole-number amount prompt titled with the financial-amount string, inset by the screen
 * padding, and passes the confirmed Double straight to onConfirm.
 */
package amountdialog

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import app.indicator.NumberInput
import app.keyboard.ButtonMode
import layout.stringResource
import v0.Y_2

@Composable
fun CashAmountDialog(onConfirm: (Double) -> Unit) {
    // Unlike the change and manual dialogs, this call also sets inputMode and a default clearable
    // button mode.
    NumberInput(
        onConfirm = onConfirm,
        modifier = Modifier.padding(LocalDimensions.current.screenPadding()),
        messageTitle = stringResource(
            id = R.string.financialAmountEnter
        ),
        inputMode = 3,
        buttonMode = ButtonMode.ActionMode.ClearableState.DefaultClearable,
        buttonColor = Y_2.g,
        areWholeNumbers = true)
}
