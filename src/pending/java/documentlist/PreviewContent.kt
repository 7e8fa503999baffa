/*
 * Renders DocumentListContent with fixed preview inputs: the given documents and modifier, a
 * search query of "1", a default search bar state, and shared click handlers.
 */
package documentlist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billing3.CompletedDocumentListItemUiState
import documentlist2.DocumentListWithSearchBarUiState
import u2.a_2

internal class PreviewContent(
    private val state: a_2<CompletedDocumentListItemUiState>,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // The long-click handler ignores the bill id it receives, so long-pressing a row has no
        // effect here.
        DocumentListContent(
            documents = state,
            searchQuery = "1",
            searchBarState = DocumentListWithSearchBarUiState(),
            onClick = ActionNoopLambda.instance,
            onLongClick = PreviewLambda.instance,
            modifier = modifier
        )
    }
}
