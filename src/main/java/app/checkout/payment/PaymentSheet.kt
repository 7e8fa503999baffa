/*
 * Shows payment types in a dialog as full-width buttons, one per type in list order, followed by a
 * Cancel button.
 */
package app.checkout.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import app.R
import payment2.PaymentType

/** Lets the user pick one of [paymentTypes] (by its name, else its method); dismissing cancels. */
@Composable
fun PaymentSheet(
    paymentTypes: List<PaymentType>,
    onItemSelected: (PaymentType) -> Unit,
    onCancelClicked: () -> Unit,
) {
    // Dismissing the dialog, for example by back or an outside tap, calls the same callback as
    // Cancel.
    Dialog(onDismissRequest = onCancelClicked) {
        Card {
            Column {
                // Picking a type only calls onItemSelected; closing the dialog is left to the
                // caller.
                paymentTypes.forEach { type ->
                    TextButton(onClick = { onItemSelected(type) }, modifier = Modifier.fillMaxWidth()) {
                        // A type without a name falls back to the string form of its method, so
                        // every button has a label.
                        Text(type.name ?: type.type.toString())
                    }
                }
                TextButton(onClick = onCancelClicked, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.cancel))
                }
            }
        }
    }
}
