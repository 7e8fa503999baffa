/*
 * Shows the documents hub as a horizontal pager whose pages come from the content state of
 * OverviewViewModel, drawing each page with its own screen inside OverviewScaffold. The external
 * documents page gets a view model scoped to the DocumentsRoute back stack entry, but only while
 * that page is current. The back and title-tap handlers send their events to that view model when
 * it exists, and otherwise fall back to the hub's view model. A launched effect keyed on the
 * requested page and the page list drives scrolling.
 */
package app.documents.pager

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import app.checkout.ui.ParkedDocumentsScreen
import app.documents.external.ExternalDocumentsEvent
import app.documents.external.ExternalDocumentsViewModel
import app.documents.ui2.ExternalDocumentsScreen
import app.invoices.reference.ScanLoginCodeScreen
import app.navigation3.LocalNavController
import app.settings.compose.SettingsScreen
import deposits.DepositsAndWithdrawalsScreen
import scaffold.OverviewScaffold
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage
import ui.bills.BillScreen

@Composable
fun OverviewPage(
    navBackStackEntry: NavBackStackEntry,
    page: DocumentListPagerPage?,
) {
    val viewModel: OverviewViewModel = hiltViewModel()
    val state = viewModel.contentState.collectAsStateWithLifecycle()
    // The count lambda reads the state each time, so the pager follows later changes to the list,
    // such as the external page being inserted; an empty list gives zero pages.
    val pagerState = rememberPagerState { state.value.pages.size }
    val pages = state.value.pages

    // Both keys restart the effect, so a page list that arrives after the requested page still
    // triggers a scroll.
    LaunchedEffect(page, pages) { scrollToSelectedPage(page, pagerState, state) }

    // This stays null on every other page, so back then goes to the hub and a title tap is only
    // forwarded to the hub.
    var externalDocumentsViewModel: ExternalDocumentsViewModel? = null
    if (pages.getOrNull(pagerState.currentPage) == DocumentListPagerPage.EXTERNAL) {
        val navController = LocalNavController.current
        // The lookup is remembered per navBackStackEntry so that recompositions don't search the
        // back stack again.
        val parentEntry = remember(navBackStackEntry) {
            navController.getBackStackEntry(DocumentsRoute)
        }
        externalDocumentsViewModel = hiltViewModel<ExternalDocumentsViewModel>(parentEntry)
    }

    // Nothing is composed until the view model has published at least one page.
    if (pages.isNotEmpty()) {
        OverviewScaffold(
            pagerState = pagerState,
            uiState = state.value,
            onAction = externalTitleAction(externalDocumentsViewModel, viewModel::onAction),
            onBack = externalPageAction(
                externalViewModel = externalDocumentsViewModel,
                onNavigateUp = viewModel::navigateUp,
            ),
            content = {
                HorizontalPager(state = pagerState) {
                    // Using getOrNull means a pager index beyond a shrunken list draws nothing
                    // instead of throwing.
                    when (state.value.pages.getOrNull(it)) {
                        DocumentListPagerPage.COMPLETED -> BillScreen()
                        DocumentListPagerPage.PARKED -> ParkedDocumentsScreen(false, false)
                        DocumentListPagerPage.INVOICES_WITH_REFERENCE -> ScanLoginCodeScreen()
                        DocumentListPagerPage.DEPOSITS_AND_WITHDRAWALS -> DepositsAndWithdrawalsScreen()
                        DocumentListPagerPage.CLOSURES -> SettingsScreen()
                        // Since the view model exists only while this page is current, the page
                        // composes empty while it is merely a neighbour during a swipe.
                        DocumentListPagerPage.EXTERNAL -> externalDocumentsViewModel?.let {
                            ExternalDocumentsScreen(viewModel = it)
                        }
                        else -> Unit
                    }
                }
            },
        )
    }
}

/**
 * The hub's back arrow: on the external documents page its view model goes up, on the others the
 * hub does.
 */
private fun externalPageAction(
    externalViewModel: ExternalDocumentsViewModel?,
    onNavigateUp: () -> Unit,
): () -> Unit = {
    externalViewModel?.onAction(ExternalDocumentsEvent.OnNavigateUp) ?: onNavigateUp()
}

/** The hub's title tap: on the external documents page it opens their search (its dialog). */
private fun externalTitleAction(
    externalViewModel: ExternalDocumentsViewModel?,
    onAction: (OverviewScreenAction) -> Unit,
): (OverviewScreenAction) -> Unit = { action ->
    if (action == OverviewScreenAction.TabRowClick) externalViewModel?.onAction(ExternalDocumentsEvent.OnOpenExternalDocuments)
    onAction(action)
}
