/*
 * Wraps the dialog body in a Material 3 Surface, which supplies its background and content colors.
 */
package app.pricedialog

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import app.sale2.SaleItemHeader

@Composable
fun PriceDialogLauncher(
    state: SaleItemHeader,
    onCancel: () -> Unit,
    dialogType: InputKind,
    onConfirm: (Double) -> Unit
) {
    Surface {
        PriceDialogBody(state, onCancel, dialogType, onConfirm)
    }
}
