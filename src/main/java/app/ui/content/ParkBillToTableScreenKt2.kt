/*
 * Connects the Hilt-provided view model to the stateless screen overload with its state and action
 * handler.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ParkBillToTableScreen(
    viewModel: ParkBillToTableViewModel = hiltViewModel(),
) {
    val state by viewModel.parkBillToTableScreenUiState.collectAsStateWithLifecycle()
    // Kind 0 makes the handler cast actions to TableListAction and its receiver to this view
    // model.
    ParkBillToTableScreen(
        parkBillToTableScreenUiState = state,
        onAction = ParkBillToTableActionRef(0, viewModel),
    )
}
