package gallatro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Selects the first coin of the list when no coin is selected yet. */
@Composable
internal fun SelectFirstCoinEffect(
    state: GallaTroScreenUiState,
    onEvent: (GallaTroScreenAction) -> Unit,
) {
    // Keyed on the whole state, so the check reruns on every state change. Once a coin is
    // selected, nothing more is sent.
    LaunchedEffect(state) {
        if (state.currentlySelectedItem == null && state.items.isNotEmpty()) {
            val first = state.items.firstOrNull()
            if (first != null) {
                onEvent(GallaTroScreenAction.CoinValueClick(first.coinValue))
            }
        }
    }
}
