/*
 * Draws the catalog search screen from the view model's state and sends user input back to it.
 * CatalogSearchScreen reads the state and hands plain values and callbacks to the stateless
 * CatalogSearchContent. The content writes each typed query straight into the view model's
 * searchQuery flow, and does not read the query back. When noResultFoundVisible is set it shows a
 * message; otherwise it shows a cross-fading list of articles. Item clicks and the back tile go
 * through handler objects built around the view model, and startInactivityTimer is passed into the
 * Screen wrapper.
 */
package catalogsearch

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import catalog.Item.Article
import app.ui.document.DocumentLambdas.documentIconLambda as NoResultsComponent
import app.compose.ObserveLifecycle
import app.payment.inactivity.Screen
import app.dimens.LocalSpacing
import kotlinx.coroutines.flow.MutableStateFlow
import app.dimens.LocalExtendedColors as LocalColors
import app.dimens.LocalDimensions

/**
 * ObserveLifecycle is called on every recomposition, before the state is read. The state is
 * collected with collectAsStateWithLifecycle, so collection pauses while the lifecycle is below
 * STARTED.
 */
@Composable
fun CatalogSearchScreen(
    viewModel: CatalogSearchViewModel = hiltViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    viewModel.ObserveLifecycle(lifecycleOwner)
    // Reading .value subscribes this composable, so each new state the view model emits causes a
    // recomposition with fresh arguments.
    val state = viewModel.state.collectAsStateWithLifecycle().value
    // searchQuery is passed as the flow itself rather than its value, so the content can write
    // queries into the view model without another callback.
    CatalogSearchContent(
        items = state.catalog,
        noResultFound = state.noResultFoundVisible,
        listState = viewModel.searchQuery,
        onItemClick = ItemClickHandler(viewModel),
        onBack = ResetSelectionHandler(viewModel),
        onInteraction = viewModel::startInactivityTimer,
    )
}

/**
 * Back button and search field sit in one row. Below them, either the no-results message or the result list
 * fills the remaining height.
 */
@Composable
private fun CatalogSearchContent(
    items: List<Article>,
    noResultFound: Boolean,
    listState: MutableStateFlow<String>,
    onItemClick: ItemClickHandler,
    onBack: () -> Unit,
    onInteraction: () -> Unit,
) {
    // The onInteraction callback becomes Screen's onInactivity argument; Screen decides when it is
    // invoked.
    Screen(onInactivity = onInteraction) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = LocalSpacing.current.medium),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 96 dp clickable box around a 64 dp icon makes the back tap area larger than
                // the drawn icon, and the centred Row keeps it level with the text field.
                Box(
                    modifier = Modifier
                        .size(96.dp)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(2131165471),
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = LocalColors.current.material.onSurface,
                    )
                }
                // Each reported query replaces searchQuery's value. A MutableStateFlow does not
                // emit again when the new string equals the current one.
                CatalogSearchInputTextField(
                    onInputChange = { query -> listState.value = query },
                )
            }
            // weight(1f) gives this box all the height left below the row and the spacing, so the
            // message and the list never overlap the search row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // A query that matches nothing shows the no-results message in place of the list.
                if (noResultFound) {
                    NoResultsComponent()
                } else {
                    // Keeps the list above the on-screen keyboard.
                    Crossfade(
                        targetState = items,
                        modifier = Modifier.padding(
                            bottom = WindowInsets.ime.asPaddingValues().calculateBottomPadding(),
                        ),
                        label = "CatalogList",
                    ) { catalog ->
                        CatalogListContent(
                            catalog = catalog,
                            viewModelClickHandler = onItemClick,
                        )
                    }
                }
            }
        }
    }
}
