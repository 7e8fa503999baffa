/*
 * Lays out the kiosk catalogue screen from the view model's state: a path header, a search button,
 * and a list of the open catalogue level with up and down scroll buttons over it. Item taps and
 * the back button become CatalogNavAction values sent to viewModel.onAction. Search goes through
 * the caller's onSearchClicked. The surrounding Screen reports inactivity to the view model's
 * startInactivityTimer.
 */
package app.catalog.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bills.ui3.textButton
import app.catalog.scroll.AnimatedScrollActionButton
import app.catalog.scroll.CatalogList
import app.catalog.scroll.CatalogPathHeader
import app.catalog.scroll.ScrollDirection
import app.dimens.LocalSpacing
import app.payment.inactivity.Screen
import catalog.navigation.CatalogNavAction
import res.ids.R

/**
 * The payment kiosk's catalogue (PaymentRoute.Catalog): the groups along the open path, the open
 * group's groups and articles (a group opens, an article goes into the bill), and the search.
 * Back leaves the open group first.
 */
@Composable
fun CatalogScreen(onSearchClicked: () -> Unit, viewModel: CatalogViewModel = hiltViewModel()) {
    // State is collected only while the lifecycle is at least started, so the screen stops
    // collecting while in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One list state is shared by the list and both scroll buttons, so the buttons act on that
    // same list and can follow its scroll position.
    val listState = rememberLazyListState()
    Screen(
        onBackButtonClick = { viewModel.onAction(CatalogNavAction.NavigateBack) },
        onInactivity = viewModel::startInactivityTimer,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(LocalSpacing.current.medium),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        ) {
            CatalogPathHeader(state.selectedCatalogPath, state.catalogLevel, Modifier.fillMaxWidth())
            textButton(stringResource(R.string.payment_catalog_search), onSearchClicked, Modifier.fillMaxWidth())
            // weight(1f) gives the list whatever height the header and search button leave, so
            // those two stay visible above it.
            Box(Modifier.weight(1f)) {
                CatalogList(
                    catalog = state.selectedCatalog,
                    onItemClick = { viewModel.onAction(CatalogNavAction.OnCatalogItemClick(it)) },
                    modifier = Modifier.fillMaxSize(),
                    listState = listState,
                )
                // Both buttons are stacked in the Box over the list, pinned to its top and bottom
                // edges.
                AnimatedScrollActionButton(ScrollDirection.Up, listState, Modifier.align(Alignment.TopCenter))
                AnimatedScrollActionButton(ScrollDirection.Down, listState, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}
