/*
 * Renders one invoice as a row: a status letter whose text and colour follow the cancellation
 * flag, a tiny spacer, then a full-width column with title and price on its first line and
 * reference number and cashier info on its second.
 */
package app.invoices.reference

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components.PreviewColumnSpacer
import app.ui.components.PreviewRowSpacer
import app.ui.components.PreviewTinySpacing
import invoice.ui.InvoiceItemUiState
import app.common.presentation.optionalPadding
import app.ui.theme.AppTheme

@Composable
fun StatusRow(item: InvoiceItemUiState) {
    val cancellation = item.cancellation
    // "S" marks a cancellation, "P" every other item
    val statusLetter = when (cancellation) {
        true -> "S"
        false -> "P"
    }
    val typography = AppTheme.typography.material
    // Cancellation also picks the letter colour; the title and price use typography.subtitle2 without it.
    val statusColor = when (cancellation) {
        true -> AppTheme.colors.material.error
        false -> AppTheme.colors.material.primaryVariant
    }
    val titleStyle = typography.subtitle2
    // The reference number is drawn at 75% of the content colour's alpha, so it reads fainter than
    // the cashier info, which keeps the plain caption style.
    val refStyle = AppTheme.typography.caption.copy(color = AppTheme.colors.content.copy(alpha = 0.75f))
    val spacing = AppTheme.spacing.small

    Row {
        // The letter's padding uses the same small spacing as the column's last padding value.
        Text(statusLetter, Modifier.optionalPadding(spacing), style = typography.subtitle2.copy(color = statusColor))
        PreviewTinySpacing()
        Column(
            Modifier
                .fillMaxWidth()
                // only the last padding value is set
                .optionalPadding(null, null, null, null, null, null, AppTheme.spacing.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row {
                Text(item.title, style = titleStyle)
                PreviewRowSpacer()
                Text(item.price, style = titleStyle)
            }
            Row {
                Text(item.referenceNumber, style = refStyle)
                PreviewRowSpacer()
                Text(item.cashierInfo, style = AppTheme.typography.caption)
            }
        }
    }
}
