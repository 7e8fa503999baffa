package app.summary

import androidx.compose.runtime.Composable
import app.ui.components2.ButtonSide
import app.ui.components2.SegmentedButtons
import layout.StringResources

@Composable
fun InvoiceToggle(checked: Boolean, onInvoiceActive: (Boolean) -> Unit) {
    // The right segment is the document option: checked shows RIGHT, and choosing RIGHT reports
    // true.
    SegmentedButtons(
        left = StringResources.stringResource(R.string.simple_receipt_button),
        right = StringResources.stringResource(R.string.document_button),
        activeSide = if (checked) ButtonSide.RIGHT else ButtonSide.LEFT,
        onValueChange = { buttonType ->
            onInvoiceActive(buttonType == ButtonSide.RIGHT)
        }
    )
}
