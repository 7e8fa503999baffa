/*
 * Builds a fresh LazyListBuilder from the caller's block on every composition and renders it in a
 * LazyColumn, scrolling the column whenever the holder's scroll event changes index.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

@Composable
fun ListScreen(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical,
    scrollEvents: ScrollEventHolder,
    builder: LazyListBuilder.() -> Unit,
){
    val listBuilder = LazyListBuilder()
    listBuilder.builder()

    val listState = rememberLazyListState()

    val scrollEvent = scrollEvents.state.value
    // Keyed on index only, so a new event with the same index but another key does not scroll
    // again; reading state.value above also recomposes this screen on every new event.
    LaunchedEffect(scrollEvent.index) {
        listState.ScrollToSelectedItem(
            state = scrollEvent,
            items = listBuilder,
        )
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
        reverseLayout = false,
        verticalArrangement = verticalArrangement,
        content = LazyColumnContent(listBuilder)
    )
}
