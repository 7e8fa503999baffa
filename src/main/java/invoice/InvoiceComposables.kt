package invoice

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.plainText

/**
 * Reusable composable content
 */
internal object InvoiceComposables {
    /**
     * Content composable for the invoice number field
     */
    val headerContent: @Composable () -> Unit = { plainText(stringResource(layout.R.string.InvoiceNumber)) }

    /**
     * Content composable for the amount field
     */
    val footerContent: @Composable () -> Unit = { plainText(stringResource(layout.R.string.Amount)) }
}
