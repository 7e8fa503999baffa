package app.ui.content

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import tables.TableGroupsState

/** The map screen for parking a bill on a table: its top bar over the map of the selected group. */
@Composable
internal fun ParkBillToTableContent(state: TableGroupsState, action: ParkBillTableActionHandler) {
    Scaffold(
        topBar = { ScreenBodyComposable(action) },
        content = { innerPadding -> TableMapScreenContent(innerPadding, state, action) },
    )
}
