/*
 * Two-segment switch between a simple receipt and a document, with no state of its own. The caller
 * must pass the reported value back as checked for the highlight to move.
 */
package app.summary

import androidx.compose.runtime.Composable
import app.ui.components2.ButtonSide
import app.ui.components2.SegmentedButtons
import androidx.compose.ui.res.stringResource

@Composable
fun InvoiceToggle(checked: Boolean, onInvoiceActive: (Boolean) -> Unit) {
    SegmentedButtons(
        leftButtonText = stringResource(R.string.simple_receipt_button),
        rightButtonText = stringResource(R.string.document_button),
        activeButton = if (checked) ButtonSide.RIGHT else ButtonSide.LEFT,
        onButtonClick = { buttonType ->
            onInvoiceActive(buttonType == ButtonSide.RIGHT)
        }
    )
}
