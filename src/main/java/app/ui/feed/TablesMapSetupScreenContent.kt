package app.ui.feed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import tables.model.MapShape

/** The floor-map setup: top bar, group tabs, the editable map, and its dialogs. */
@Composable
fun TablesMapSetupScreenContent(state: TablesMapSetupScreenUiState, handler: SetupActionHandler) {
    BackHandler(onBack = DispatchLambda(handler))
    Scaffold(topBar = { SetupContentLambda(handler, 0)() }, content = FeedContentLambda(state, handler))
    val dialog = state.addTableDialogState
    if (dialog is TablesUiState.Visible) {
        // The tables of the group not yet on the map; a click places one at the clicked spot.
        val onSave = TableSaveLambda(handler)
        AlertDialog(
            onDismissRequest = FirstActionLambda(handler),
            title = dialog.groupName?.let { { Text(it) } },
            text = {
                Column {
                    dialog.tables.forEach { table ->
                        TextButton(onClick = { onSave(table, MapShape.CIRCLE, dialog.nameInput) }) {
                            Text(table.name ?: table.number.toString())
                        }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = FirstActionLambda(handler)) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
