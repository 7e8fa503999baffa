package sale.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import app.articles.events.ArticleEvent
import app.catalog2.OverviewScreenContainerUiState
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.sale.parking.SaleParkingUiState
import app.ui.topbar.TopAppBarExpanded
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState
import app.summary.ArticleCardView
import app.summary.SummaryCard

/**
 * Lays out the sale overview top to bottom: app bar, bill panel, toolbar, then the articles with the
 * bill's marking and split state.
 */
@Composable
internal fun OverviewScreen(
    state: OverviewScreenContainerUiState,
    stateDispatch: StateDispatchReference,
    saleParkingUiState: SaleParkingUiState,
    actionHandlerAdapter: ActionHandlerAdapter,
    elreTroUiState: ElreTroUiState,
    overviewActionHandler: OverviewActionHandler,
    discountActionHandler: DiscountActionHandler,
    markingOverviewUiState: MarkingOverviewUiState,
    saleEventHandler: SaleEventHandler,
    billIxviVexUiState: BillIxviVexUiState,
    taxActionHandler: TaxActionHandler,
    onRetry: OnRetryAction,
    onRefresh: OnRefreshAction,
    onQuantityReset: OnQuantityResetAction,
) {
    // The two weighted columns share the height left after the app bar and toolbar in the
    // ratio 0.6 to 0.9, so the bill panel gets 40% and the lower section 60%.
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // zIndex(1f) draws the app bar over the panel below it, so the elevation shadow is not
        // hidden by that panel's background.
        Surface(
            modifier = Modifier.zIndex(1f),
            elevation = AppBarDefaults.TopAppBarElevation,
        ) {
            // The header (price bar with the table and room name) stands in the title's place;
            // back logs out.
            TopAppBarExpanded(
                title = "",
                logo = { CustomerPanelComposable(state, saleParkingUiState)(Modifier) },
                onNavigateUp = OnBackClickAction(stateDispatch),
            ) {
                OverviewScreenTopAppBarExpandedContent(
                    state = state,
                    stateDispatch = stateDispatch,
                    saleParkingUiState = saleParkingUiState,
                    billIxviVexUiState = billIxviVexUiState,
                    elreTroUiState = elreTroUiState,
                    actionHandlerAdapter = actionHandlerAdapter,
                    overviewActionHandler = overviewActionHandler,
                    taxActionHandler = taxActionHandler,
                )
            }
        }
        // The panel background is applied before weight and width, so it fills the whole weighted
        // area.
        Column(
            modifier = Modifier
                .background(LocalExtendedColors.current.material.surface)
                .weight(0.6f, fill = true)
                .fillMaxWidth(),
        ) {
            if (state.isInvoiceSwitchVisible) {
                ToggleComposable(state, stateDispatch)()
            }
            // The customer card and its divider are shown only when customer data is present.
            state.customerData?.let { data ->
                ArticleCardView(data)
                Divider()
            }
            // The same medium spacing is used as padding on every side of the bill list.
            BillListComposable(state, stateDispatch)(Modifier.fillMaxSize().padding(LocalSpacing.current.medium))
        }
        // The toolbar takes its natural height, and the weighted columns above and below it
        // share whatever height remains.
        SummaryCard(
            state = state.toolbarState,
            actions = discountActionHandler,
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalExtendedColors.current.backgroundSecondary)
                .padding(LocalSpacing.current.medium),
            retry = onRetry,
            refresh = onRefresh,
            enabled = markingOverviewUiState.returnModeState,
            quantityReset = onQuantityReset,
        )
        // The articles, with the bill's split state and actions, fill the lower section.
        InvoiceSectionComposable(
            modifier = Modifier.weight(0.9f, fill = true),
            state = state,
            resources = markingOverviewUiState,
            onAction = saleEventHandler,
            onClick = elreTroUiState,
            onOpen = overviewActionHandler,
            // The pager's page goes to the view model; the scanner page asks for a scan.
            onPageSelected = ScannerActionHandler({ saleEventHandler(ArticleEvent.ScanArticle) }, stateDispatch),
        )
    }
}
