/*
 * Shows three labelled amounts of a cash payment in a card, one to a row. Each amount comes from
 * the transaction state as an already formatted string. The private row helper puts the label at
 * the left edge and the amount at the right edge.
 */
package app.coin.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.cashtransaction.CashTransactionScreenUiState
import res.ids.R

/**
 * The kiosk cash payment's amounts: what is to pay (after the cash rounding when the total was
 * rounded), what the customer has paid and the change that is due.
 */
@Composable
fun CoinStateCard(cashTransactionStateVO: CashTransactionScreenUiState, modifier: Modifier) {
    val state = cashTransactionStateVO
    Card(modifier) {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.large),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        ) {
            // The to-pay row shows amountDueAfterRounding only while isRounded is true. Otherwise
            // it shows the plain amountDue.
            AmountRow(stringResource(R.string.to_pay), if (state.isRounded) state.amountDueAfterRounding else state.amountDue)
            AmountRow(stringResource(R.string.paid), state.amountPaid)
            AmountRow(stringResource(R.string.change), state.changeDue)
        }
    }
}

@Composable
private fun AmountRow(label: String, amount: String) {
    // The full width with SpaceBetween pushes the label and the amount to opposite edges, both in
    // the h6 style.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = LocalExtendedTypography.current.material.h6)
        Text(amount, style = LocalExtendedTypography.current.material.h6)
    }
}
