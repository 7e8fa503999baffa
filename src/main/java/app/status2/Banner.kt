/*
 * Shows a fixed-height, single-row price banner for a checkout state, with a column holding a
 * direction label above the remaining amount. It reads the same two state fields as the last row
 * of Details, so both show the same wording for one state.
 */
package app.status2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import checkout.model.CheckoutPriceBarUiState
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun Banner(
    state: CheckoutPriceBarUiState,
    modifier: Modifier = Modifier
) {
    
    // Height and gaps come from composition locals, so an enclosing provider sets them.
    val dimensions = LocalDimensions.current
    val spacing = LocalSpacing.current
    
    Row(
        modifier = modifier
            .height(dimensions.barHeight),
        horizontalArrangement = Arrangement.spacedBy(spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Pay label and amount
        Column(
            modifier = Modifier.padding(horizontal = spacing.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A true isPositiveRemaining gives the to-pay label and a false one gives the
            // to-return label, while the amount below is shown as given.
            Text(
                text = stringResource(
                    if (state.isPositiveRemaining) R.string.to_pay
                    else R.string.to_return
                ),
                style = LocalExtendedTypography.current.body5,
            )
            
            Text(
                text = state.totalAmountRemaining,
                style = LocalExtendedTypography.current.material.h5,
            )
        }
    }
}
