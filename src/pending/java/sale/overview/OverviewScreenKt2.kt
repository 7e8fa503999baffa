package sale.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import app.catalog2.OverviewScreenContainerUiState
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.sale.parking.SaleParkingUiState
import app.topbar.TopAppBarExpanded
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState
import app.summary.ArticleCardView
import app.summary.ArticleListScreen
import overview.components.BillItemList
import app.summary.InvoiceToggle
import overview.components.SplitBillScreenSummaryCardMiddle
import app.summary.SummaryCard
import ui.dividers.AppDivider
import ui.spacers.HorizontalSpacer

/**
 * Lays out the sale overview top to bottom: app bar, bill article panel, summary card, then either
 * the split result or the marked bill items.
 */
@Composable
fun OverviewScreen(
    state: OverviewScreenContainerUiState,
    stateDispatch: StateDispatchReference,
    saleParkingUiState: SaleParkingUiState,
    actionHandlerAdapter: ActionHandlerAdapter,
    elreTroUiState: ElreTroUiState,
    overviewActionHandler: OverviewActionHandler,
    discountActionHandler: OverviewScreenActionHandler,
    markingOverviewUiState: MarkingOverviewUiState,
    saleEventHandler: SaleEventHandler,
    billIxviVexUiState: BillIxviVexUiState,
    taxActionHandler: TaxActionHandler,
    onRetry: OnRetryAction,
    onRefresh: OnRefreshAction,
    onQuantityReset: OnQuantityResetAction,
) {
    // The two weighted columns share the height left after the app bar and summary card in the
    // ratio 0.6 to 0.9, so the article panel gets 40% and the lower section 60%.
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // zIndex(1f) draws the app bar over the panel below it, so the elevation shadow is not
        // hidden by that panel's background.
        Surface(
            modifier = Modifier.zIndex(1f),
            elevation = AppBarDefaults.TopAppBarElevation,
        ) {
            TopAppBarExpanded(
                onNavigateUp = { saleEventHandler.onNavigateUp() },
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
                .background(LocalExtendedColors.current.panel.background)
                .weight(0.6f, fill = true)
                .fillMaxWidth(),
        ) {
            if (state.isLoading) {
                InvoiceToggle(
                    isInvoice = state.isInvoiceActive,
                    onCheckedChange = { stateDispatch.onInvoiceCheckedChange(it) },
                )
            }
            // The customer card and its divider are shown only when customer data is present.
            state.customerData?.let { data ->
                ArticleCardView(data)
                AppDivider()
            }
            // The same medium spacing is used as padding on every side of the article list.
            val spacing = LocalSpacing.current.medium
            // While the bill is locked, the article list is shown but does not accept clicks or
            // quantity changes.
            ArticleListScreen(
                items = state.billItems,
                onItemClick = { stateDispatch.onArticleClick(it) },
                onItemLongClick = { stateDispatch.onArticleLongClick(it) },
                onQuantityChange = { stateDispatch.onArticleQuantityChange(it) },
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(spacing),
                enabled = !state.isLocked,
            )
        }
        // The summary card takes its natural height, and the weighted columns above and below it
        // share whatever height remains.
        SummaryCard(
            summary = state.summary,
            discountActionHandler = discountActionHandler,
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalExtendedColors.current.footerBackground)
                .padding(LocalSpacing.current.medium),
            onRetry = onRetry,
            onRefresh = onRefresh,
            markings = markingOverviewUiState.markings,
            onQuantityReset = onQuantityReset,
        )
        // After a successful split, this section shows the split result instead of the bill item
        // list.
        Column(
            modifier = Modifier.weight(0.9f, fill = true),
        ) {
            if (elreTroUiState.isSplitSuccessful) {
                Row(
                    modifier = Modifier.padding(horizontal = LocalSpacing.current.medium),
                ) {
                    // The string resource is formatted with the bill number of the split bill.
                    Text(stringResource(2131755174, elreTroUiState.billNumber))
                    HorizontalSpacer()
                    // A description is shown only when it is not null, so the row may hold just
                    // the bill number.
                    elreTroUiState.description?.let { description ->
                        Text(description)
                    }
                }
                SplitBillScreenSummaryCardMiddle(
                    elreTroUiState,
                    overviewActionHandler
                )
            } else {
                // Marking is turned on or off by markingOverviewUiState, while item data comes
                // from both the marking state and the bill detail.
                BillItemList(
                    items = markingOverviewUiState.items,
                    bill = state.billDetail,
                    isMarkingEnabled = markingOverviewUiState.isMarkingEnabled,
                    onItemClick = { saleEventHandler.onItemClick(it) },
                    onItemLongClick = { saleEventHandler.onItemLongClick(it) },
                    onItemSelected = { onRefresh.onBillItemSelected(it, stateDispatch) },
                    onQuantityIncrease = { saleEventHandler.onQuantityIncrease(it) },
                    onQuantityDecrease = { saleEventHandler.onQuantityDecrease(it) },
                    onClearMarkings = { saleEventHandler.onClearMarkings() },
                    onRemoveItem = { saleEventHandler.onRemoveItem(it) },
                    footer = null,
                )
            }
        }
    }
}
