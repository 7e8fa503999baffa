/*
 * Shows a short checkout summary under a bottom indicator: the total before tax and, when one is
 * present, a rounding amount. Each line is drawn by LabeledText, which pairs a label with an
 * end-aligned value in one row.
 */
package app.status2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import checkout.model.CheckoutPriceBarUiState
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.bottom.BottomIndicator

@Composable
fun Status(
    state: CheckoutPriceBarUiState,
    modifier: Modifier = Modifier
) {
    
    val spacing = LocalSpacing.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.small),
        horizontalAlignment = Alignment.Start
    ) {
        BottomIndicator()
        
        LabeledText(stringResource(R.string.total_before_tax), state.totalAmount)
        // Rounding is shown only for a non-empty string; otherwise the column holds just the
        // indicator and the total row.
        state.rounding.takeIf { it.isNotEmpty() }?.let { rounding ->
            LabeledText(stringResource(R.string.total_rounding), rounding)
        }
    }
}

// Label at the start, value filling the rest of the row and aligned to the end
@Composable
fun LabeledText(label: String, value: String) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = LocalExtendedTypography.current.material.body2,
        )
        // weight(1f) gives the value whatever width the label leaves in the row, and TextAlign.End
        // places its text at the end edge of that space.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = LocalExtendedTypography.current.material.h6,
        )
    }
}
