/*
 * Renders the drawer's payment-method rows as a vertically scrolling lazy list, wrapping each
 * DrawerScreenUiState item in a small-shaped Surface and delegating each row's layout to
 * DrawerItemContent.
 */
package app.drawer.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalShapes
import app.dimens.LocalSpacing

@Composable
fun DrawerContent(
    state: DrawerScreenUiState,
    innerPadding: PaddingValues
) {
    LazyColumn(
        modifier = Modifier
            .padding(innerPadding),
        contentPadding = PaddingValues(LocalSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    ) {
        // Items are addressed by index into state.items, and the content type lambda returns the
        // item at that same index.
        items(
            state.items.size,
            contentType = { state.items[it] }) {
            Surface(
                shape = LocalShapes.current.small
            ) {
                DrawerItemContent(item = state.items[it])
            }
        }
    }
}
