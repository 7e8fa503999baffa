/*
 * Prompts for an amount of money as a whole number within the screen padding. It matches
 * ChangeAmountDialog except for its title and forwards the confirmed value unchanged.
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
fun ManualAmountDialog(onConfirm: (Double) -> Unit) {
    NumberInput(
        onConfirm = onConfirm,
        modifier = Modifier.padding(LocalDimensions.current.screenPadding()),
        messageTitle = stringResource(id = R.string.amountOfMoney),
        buttonColor = Y_2.g,
        areWholeNumbers = true
    )
}
