/*
 * Shows a whole-number prompt titled with the change string and passes the confirmed Double to
 * onConfirm, leaving inputMode and buttonMode at NumberInput's defaults.
 */
package amountdialog

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import app.indicator.NumberInput
import layout.stringResource
import v0.Y_2

@Composable
fun ChangeAmountDialog(onConfirm: (Double) -> Unit) {
    NumberInput(
        onConfirm = onConfirm,
        modifier = Modifier.padding(LocalDimensions.current.screenPadding()),
        messageTitle = stringResource(id = R.string.change),
        buttonColor = Y_2.g,
        areWholeNumbers = true
    )
}
