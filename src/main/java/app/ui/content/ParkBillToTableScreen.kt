/*
 * Entry composable that gets the view model from Hilt, collects its state starting from Loading,
 * and passes it with a new action handler to the stateless ParkBillToTableContent overload.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import tables.TableGroupsState

@Composable
fun ParkBillToTableContent(
    viewModel: ParkBillToTableMapScreenViewModel = hiltViewModel()
) {
    val uiState by viewModel.state.collectAsState(TableGroupsState.Loading)
    ParkBillToTableContent(
        state = uiState,
        action = ParkBillTableActionHandler(viewModel)
    )
}
