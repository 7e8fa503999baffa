/*
 * Lays out the dialog content as a padded column, with the item overview sheet and its cancel
 * action on top, then a number input whose label depends on the input kind and whose entered value
 * goes to onConfirm.
 */
package app.pricedialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Arrangement
import app.R
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import app.sale2.SaleItemHeader
import overview.ui.OverviewItemSheet
import app.indicator.NumberInput

@Composable
fun PriceDialogBody(
    state: SaleItemHeader,
    onCancel: () -> Unit,
    dialogType: InputKind,
    onConfirm: (Double) -> Unit
) {
    // Padding and gaps come from composition locals, so they follow whatever spacing values the
    // surrounding theme provides.
    Column(
        modifier = Modifier
            .padding(LocalSpacing.current.small),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.Start
    ) {
        OverviewItemSheet(state, onCancel)
        val dimens = LocalDimensions.current
        val inputPadding = Modifier.padding(LocalSpacing.current.small)
        // This when is used as a value with no else branch, so it must cover every InputKind, and
        // a new kind will not compile until it gets a label here.
        val hintRes = when (dialogType) {
            InputKind.Price -> R.string.unit_price
            InputKind.Quantity -> R.string.item_quantity
        }
        val hint = stringResource(hintRes)
        NumberInput(
            onConfirm,
            inputPadding,
            label = hint,
            backgroundColor = Color.Transparent
        )
    }
}
