package checkout.summary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.catalog2.SalePriceBarUiState

/**
 * The sale's price bar in the app bar: the table and room name (when the bill is parked at a table),
 * the item count, the total and, when there is one, the discount.
 */
@Composable
fun CheckoutHeader(state: SalePriceBarUiState, tableAndRoomName: String?, modifier: Modifier = Modifier) {
    Column(modifier) {
        tableAndRoomName?.let { Text(it, style = MaterialTheme.typography.caption) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("${stringResource(R.string.items)}: ${state.itemCount}")
            Text("${stringResource(R.string.total)}: ${state.total}", style = MaterialTheme.typography.subtitle1)
            if (state.totalDiscount.isNotEmpty()) Text("${stringResource(R.string.discount)}: ${state.totalDiscount}")
        }
    }
}
