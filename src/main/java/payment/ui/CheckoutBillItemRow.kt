/*
 * Lays out one checkout row horizontally: a text column that takes the free width, the quantity
 * controls when shown, then the price. Clicks are passed up unchanged, and the row keeps no state
 * of its own.
 */
package payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.checkout.model.CheckoutBillItem
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.quantitycontrols.QuantityControlsState
import ui.resources.asString

/**
 * One row of the kiosk checkout: the item's name, description and price; while its quantity may be
 * changed, − and + buttons around the quantity (− below one asks to remove the item).
 */
@Composable
fun CheckoutBillItemRow(item: CheckoutBillItem, onIncreaseClick: () -> Unit, onDecreaseClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1 gives the name column all the width that the controls and the price leave,
        // so a long name wraps instead of pushing the price off the row.
        Column(Modifier.weight(1f)) {
            Text(item.name.asString(), style = LocalExtendedTypography.current.material.h6)
            item.description?.let { Text(it, style = LocalExtendedTypography.current.material.body2) }
        }
        val controls = item.quantityControlsState
        // The controls appear only in the visible variant; any other state shows no buttons and no
        // quantity.
        if (controls is QuantityControlsState.QuantityControlsVisible) {
            TextButton(onClick = onDecreaseClick) { Text("−") }
            // Whole quantities lose their decimals: 2.0 shows as 2, while 1.5 stays 1.5.
            Text(controls.quantity.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() })
            TextButton(onClick = onIncreaseClick) { Text("+") }
        }
        // The price is already a display string in the model and is shown as it is.
        Text(item.price, style = LocalExtendedTypography.current.material.h6)
    }
}
