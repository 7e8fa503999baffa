/*
 * Maps payment data onto ProductRow. The first ten arguments are passed by position, so their
 * order must match ProductRow's parameter order, while the rest are passed by name.
 */
package app.summary

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.products.ProductRow

@Composable
fun PaymentItemRow(
    name: String,
    price: String,
    unitPrice: String,
    trailing: PaymentItemTrailing?,
    icon: PaymentItemIcon?,
    modifier: Modifier,
    imageAdapters: List<Any>,
    onRowClick: () -> Unit,
    details: String?,
    supportingText: String?,
    infoMessage: String?,
    selected: Boolean,
    isFiscalBlocked: Boolean,
    badge: String?,
    paymentValues: Map<String, String>,
) {
    ProductRow(
        name,
        price,
        unitPrice,
        icon,
        modifier,
        details,
        supportingText,
        infoMessage,
        selected,
        isFiscalBlocked,
        paymentValues = paymentValues,
        badge = badge,
        imageAdapters = imageAdapters,
        onClick = onRowClick,
    ) {
        // Draws with a fresh Modifier rather than the row's modifier, and a null trailing leaves
        // the slot empty.
        trailing?.renderComposable(Modifier)
    }
}
