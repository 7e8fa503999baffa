/*
 * Sort dialog with a choice group built from the state's input types and selected type, and an
 * action panel aligned to the end of a full-width box. Picking an item sends SortOptions.SortBy
 * for that type, and a click on the panel sends SortOptions.Dismiss, both through the one onEvent
 * callback.
 */
package app.ui.document

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components2.actionPanel as ActionPanel
import app.ui.components2.ChoiceGroup
import app.ui.dialogs.DialogScaffold
import distribution.overview.DistributionAction
import distribution.ui.SortUiState

@Composable
fun StateContent(state: SortUiState, onEvent: (DistributionAction) -> Unit) {
    DialogScaffold(
        header = sortHeader,
        content = {
            ChoiceGroup(items = state.inputTypes,selected = state.selectedInputType,
                getItemLabel = InputTypeLabel,
                onSelect = remember(onEvent) { ItemClickLambda(onEvent) }
            )
        },
        actions = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                // Keyed on onEvent like the item callback, so a new listener rebuilds both
                // callbacks while recompositions with the same listener keep them.
                ActionPanel(onClick = remember(onEvent) { ClickNotifier(onEvent) })
            }
        },
    )
}
