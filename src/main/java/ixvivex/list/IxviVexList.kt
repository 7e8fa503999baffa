/*
 * Draws the print-order screen as a staggered grid of order cards. The back bar is drawn on top,
 * and a toolbar and result dialog are laid over it. Card buttons hand the order id straight to the
 * retry and cancel callbacks. The state fields decide whether the toolbar and the dialog appear.
 */
package ixvivex.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import app.bill.BillOrder.BillOrderId
import app.common.presentation.isTablet
import app.checkout.item.BillItemView
import app.ui.components3.Toolbar
import app.ui.result.showResultDialog
import app.settings.compose.TopBarWithNavigation
import app.cashier3.showTitledScreen
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

/**
 * Надо указать:
 *
 * - navigateBackAction - действие для нажатия кнопки Back
 */
@Composable
fun IxviVexList(
    state: IxviVexListUiState,
    navigateBackAction: () -> Unit,
    retryAction: (BillOrderId) -> Unit,
    cancelAction: (BillOrderId) -> Unit,
    infoDismissAction: () -> Unit,
) {
    val items = state.billOrderAndPrinterItems
    // Box draws later children above earlier ones, so the toolbar and the dialog overlay the
    // Scaffold content.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The grid has one column on a phone and two on a tablet. Scaffold's paddingValues keeps
        // it clear of the top bar.
        Scaffold(topBar = {
            BackButton(navigateBackAction)
        }, content = { paddingValues ->
            val columnsCount = if (!isTablet()) 1 else 2
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(columnsCount),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = LocalExtendedColors.current.material.background),
                contentPadding = PaddingValues(
                    all = LocalSpacing.current.medium,
                ),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                verticalItemSpacing = LocalSpacing.current.medium,
            ) {
                // Cards are keyed by orderId so each keeps its state when the list changes.
                // Compose rejects duplicate keys, so orderIds must be unique.
                // A key is saved in a Bundle, so it is the id's text.
                items(
                    count = items.size,
                    key = { index ->
                        items[index].orderId.value
                    },
                ) { index ->
                    val item = items[index]
                    // Both callbacks take a BillOrderId, so each card reports its own order
                    // without extra lambdas here.
                    BillItemView(
                        item = item,
                        onRetryAction = retryAction,
                        onOmitAction = cancelAction,
                    )
                }
            }
        })
        // The toolbar is shown only while isPrintingInProgress is true and disappears on the next
        // state without it.
        if (state.isPrintingInProgress) {
            Toolbar()
        }
        // This is called on every composition with a possibly null message. Any dialog result
        // triggers infoDismissAction, whatever its value.
        showResultDialog(
            infoMessage = state.infoMessageUiState,
            onResult = { infoDismissAction() },
        )
    }
}

/**
 * Uses the same title on every device. A tablet gets showTitledScreen, while a phone gets
 * TopBarWithNavigation, whose up arrow runs navigateBackAction.
 */
@Composable
private fun BackButton(navigateBackAction: () -> Unit) {
    val title = stringResource(warehouse.R.string.or_order_printing)
    if (isTablet()) {
        showTitledScreen(
            title = title,
            navOptions = navigateBackAction,
        )
    } else {
        TopBarWithNavigation(
            title = title,
            onNavigateUp = navigateBackAction,
        )
    }
}
