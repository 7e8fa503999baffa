/*
 * Shows an order's number and date as one header row, both in the subtitle style.
 */
package app.orders

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import ui.label.Label

/** An order's header in the bill list: its number and its date (ArticleItemRenderer). */
@Composable
fun OrderCard(label: Int, details: Label) {
    // The row spans the full width, with small padding on every side.
    Row(Modifier.fillMaxWidth().padding(LocalSpacing.current.small)) {
        // The weight of 1f lets the number fill the leftover width and pushes the date to the
        // right end. For example, label 12 reads as the order-number string followed by " 12".
        Text("${stringResource(R.string.order_number)} $label", Modifier.weight(1f), style = LocalExtendedTypography.current.subtitle)
        // The date keeps its natural width.
        Text(details.label, style = LocalExtendedTypography.current.subtitle)
    }
}
