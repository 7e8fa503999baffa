/*
 * Places the price dialog inside DialogContainer, and PriceDialog calls it only once the view
 * model state is non-null.
 */
package app.pricedialog

import androidx.compose.runtime.Composable
import dialog.DialogContainer
import app.sale2.SaleItemHeader

@Composable
fun PriceDialogHost(
    state: SaleItemHeader,
    dialogType: InputKind,
    onConfirm: (Double) -> Unit,
    onCancel: () -> Unit
) {
    DialogContainer {
        PriceDialogLauncher(state, onCancel, dialogType, onConfirm)
    }
}
