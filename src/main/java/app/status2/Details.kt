/*
 * Lays out a vertical price breakdown for a checkout state: rows for the total before discount,
 * the discounts and the amount received, then an optional rounding row, a dashed separator, and
 * the remaining amount labelled to pay or to return.
 */
package app.status2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import checkout.model.CheckoutPriceBarUiState
import app.dimens.LocalSpacing
import ui.components.secondaryLabelValue
import ui.components.themedLabelValue
import ui.dividers.DashedLine
import ui.dividers.PaddedBox

@Composable
fun Details(
    state: CheckoutPriceBarUiState,
    modifier: Modifier = Modifier
) {
    
    val spacing = LocalSpacing.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.medium),
        horizontalAlignment = Alignment.Start
    ) {
        PaddedBox()
        themedLabelValue(stringResource(R.string.total), state.beforeDiscount)
        themedLabelValue(stringResource(R.string.total_discounts), state.totalDiscount)
        themedLabelValue(stringResource(R.string.paid), state.totalAmountReceived)
        // The rounding row appears only when the rounding text is non-empty, so an empty value
        // removes both the row and its gap.
        state.rounding.takeIf { it.isNotEmpty() }?.let { rounding ->
            themedLabelValue(stringResource(R.string.total_rounding), rounding)
        }
        DashedLine()
        // Uses the same label choice as Banner, switching on isPositiveRemaining.
        secondaryLabelValue(
            stringResource(
                if (state.isPositiveRemaining) R.string.to_pay
                else R.string.to_return
            ),
            state.totalAmountRemaining
        )
    }
}
