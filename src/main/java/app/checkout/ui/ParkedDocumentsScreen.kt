/*
 * Chooses and renders one of three parked document screens: on a tablet a combined list and detail
 * view, otherwise either the detail view alone or the searchable list, depending on
 * showParkedDocumentDetail. Each branch gets its own Hilt view model, collects its state flow with
 * lifecycle awareness and turns user actions into view model calls. All three screens pass through
 * ToggleContent, which wraps the content in a Scaffold with a back arrow only when
 * checkoutSheetVisible is true, and otherwise draws the content bare.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.presentation.isTablet
import app.parked.detail.ParkedDetailViewModel
import app.parked.detail.ParkedDocumentDetailScreenUiState
import app.bill.Bill
import parked.listanddetail.ObleRiaAndDetailViewModel
import obleria.ObleRiaScreenViewModel
import obleria.ParkedDocumentListItemUiState

/**
 * Phone detail screen: the visibility flag decides both whether the back bar is drawn and whether
 * the detail gets padding.
 */
@Composable
internal fun ParkedSheetContent(
    sheetVisible: Boolean,
    sheetViewState: ParkedDocumentDetailScreenUiState,
    onOpenSelectedInSale: () -> Unit,
    backToObleRia: () -> Unit
) {
    // onOpenSelectedInSale becomes the detail screen's onBack, so that screen's own back action
    // calls openSelectedInSale, while the app bar arrow uses backToObleRia.
    val detailActions = onOpenSelectedInSale
    val onNavigateBack = backToObleRia
    ToggleContent(sheetVisible, onNavigateBack) { PaddedContentLambda(sheetVisible, sheetViewState, detailActions)() }
}

@Composable
fun ParkedDocumentsScreen(
    checkoutSheetVisible: Boolean,
    showParkedDocumentDetail: Boolean
) {
    // The tablet layout shows list and detail together, so one view model supplies both the list
    // state and the selected document's detail state.
    if (isTablet()) {
        val viewModel: ObleRiaAndDetailViewModel = hiltViewModel()

        // The by delegate reads a State, so reading documents or viewState subscribes this
        // composable, and it recomposes on each new emission while the lifecycle is at least
        // started.
        val documents by viewModel.listState.uiState.collectAsStateWithLifecycle()
        val viewState by viewModel.state.uiState.collectAsStateWithLifecycle()

        ObleRiaScreen(
            checkoutSheetVisible = checkoutSheetVisible,
            documents = documents,
            options = viewState,
            onItemClicked = { id -> viewModel.selectParkedDocument(id) },
            onOpenInSale = { id -> viewModel.openInSale(id) },
            onSearchInput = { query -> viewModel.searchForInput(query) },
            onOpenSelected = { viewModel.openSelectedInSale() },
            onBack = { viewModel.navigateBack() }
        )
    } else {
        if (showParkedDocumentDetail) {
            val viewModel: ParkedDetailViewModel = hiltViewModel()
            val detailState by viewModel.delegate.uiState.collectAsStateWithLifecycle()

            ParkedSheetContent(
                sheetVisible = checkoutSheetVisible,
                sheetViewState = detailState,
                onOpenSelectedInSale = { viewModel.openSelectedInSale() },
                backToObleRia = { viewModel.navigateBack() }
            )
        } else {
            val viewModel: ObleRiaScreenViewModel = hiltViewModel()
            val documents by viewModel.delegate.uiState.collectAsStateWithLifecycle()

            SearchResultsScreen(
                searchVisible = checkoutSheetVisible,
                documents = documents,
                onSearchInput = { query -> viewModel.searchForInput(query) },
                onDetailRequested = { id -> viewModel.navigateToParkedDocumentDetail(id) },
                onOpenInSale = { id -> viewModel.openInSale(id) },
                backHandler = { viewModel.navigateBack() }
            )
        }
    }
}

/**
 * Tablet screen: copies the callbacks to locals and hands them to ObleRiaContentLambda, which is
 * built anew each time the content lambda runs.
 */
@Composable
internal fun ObleRiaScreen(
    checkoutSheetVisible: Boolean,
    documents: List<ParkedDocumentListItemUiState>,
    options: ParkedDocumentDetailScreenUiState,
    onItemClicked: (Bill.BillId) -> Unit,
    onOpenInSale: (Bill.BillId) -> Unit,
    onSearchInput: (String) -> Unit,
    onOpenSelected: () -> Unit,
    onBack: () -> Unit
) {
    val listHandler = onItemClicked
    val openSale = onOpenInSale
    val onActions = onSearchInput
    val detailAction = onOpenSelected
    val onBackRef = onBack
    ToggleContent(
        checkoutSheetVisible,
        onBackRef,
        { ObleRiaContentLambda(
            viewState = options,
            documents = documents,
            itemClick = listHandler,
            openInSale = openSale,
            actions = onActions,
            openWrapper = detailAction
        )() }
    )
}

/**
 * Phone list screen: the same flag controls the Scaffold frame and the extra-small padding applied
 * by SearchResultsLambda.
 */
@Composable
fun SearchResultsScreen(
    searchVisible: Boolean,
    documents: List<ParkedDocumentListItemUiState>,
    onSearchInput: (String) -> Unit,
    onDetailRequested: (Bill.BillId) -> Unit,
    onOpenInSale: (Bill.BillId) -> Unit,
    backHandler: () -> Unit
) {
    ToggleContent(
        screenVisible = searchVisible,
        onBackClick = backHandler,
        content = { SearchResultsLambda(
            visible = searchVisible,
            documents = documents,
            actions = onSearchInput,
            detail = onDetailRequested,
            openHandler = onOpenInSale
        )() }
    )
}

/**
 * When screenVisible is false, content is drawn without a top bar and onBackClick is not wired to
 * anything, so no back arrow is shown.
 */
@Composable
fun ToggleContent(
    screenVisible: Boolean,
    onBackClick: () -> Unit,
    content: @Composable () -> Unit
) {
    if (screenVisible) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // The content sits inside the Scaffold's inner padding, so the top bar does not
                // cover it.
                content()
            }
        }
    } else {
        content()
    }
}
