/*
 * Renders the stock screen from the view model's state: a spinner while loading, an error text
 * with a retry button, or the stock details. Both retry paths call load, which puts the state back
 * to Loading before it fetches again.
 */
package app.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R

/** The sale route StockStatus: the stock of a bill item's article in each store. */
@Composable
internal fun BillItemStockScreen(viewModel: BillItemStockViewModel = hiltViewModel()) {
    // Collected with the lifecycle, so collection pauses while the screen is below the started
    // state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Bound to a local val, so the smart cast to Data holds in its branch; a delegated property
    // can't be smart cast.
    when (val current = state) {
        BillItemStockUiState.Loading -> Box(Modifier.padding(24.dp)) { CircularProgressIndicator() }
        BillItemStockUiState.Error -> Surface {
            Column(Modifier.padding(24.dp)) {
                Text(stringResource(R.string.common_error_occurred))
                TextButton(onClick = { viewModel.load() }) { Text(stringResource(R.string.retry)) }
            }
        }
        is BillItemStockUiState.Data -> BillItemStockContent(current, { viewModel.load() }, Modifier)
    }
}

@Composable
internal fun BillItemStockContent(state: BillItemStockUiState.Data, onRetry: () -> Unit, modifier: Modifier) {
    // DetailCard also gets the retry callback, so the data view can start a reload as well.
    DetailCard(state, onRetry, modifier)
}
