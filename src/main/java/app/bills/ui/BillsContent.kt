/*
 * Draws the open-tabs screen: a top bar, a grid of open-tab cards and at most one overlay. Clicks
 * are turned into callbacks, and the lock status of each tab decides which callback a card gets.
 * All state comes in through OpenTabsScreenUiState, so the function holds no state of its own.
 */
package app.bills.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bill.Bill
import app.bill.OpenTab
import app.billing.aggregate.OpenTabsScreen
import app.common.presentation.WindowSize
import androidx.compose.foundation.layout.PaddingValues
import app.common.presentation.windowSize
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.opentabs.OpenTabsScreenUiState
import app.ui.components3.Toolbar

@Composable
fun BillsContent(
    state: OpenTabsScreenUiState,
    openBill: (Bill.BillId) -> Unit,
    onBillLongClick: (Bill.BillId) -> Unit,
    navigateBack: () -> Unit,
    onRetryTabsError: () -> Unit,
    onCloseTabsError: () -> Unit,
    openTabsLorreRel: () -> Unit,
    unlockBill: (Bill.BillId) -> Unit,
    cancelUnlockDialog: () -> Unit,
    toggleAggregated: () -> Unit,
) {


    Scaffold(
        topBar = {
            ScreenTopBar(
                currentTableName = state.currentTableName,
                navigateBack = navigateBack,
                openTabsLorreRel = openTabsLorreRel,
                toggleAggregated = toggleAggregated
            )
        },
    ) { padding ->

        val windowSize = windowSize()

        // The column count follows the window size class, for example 2 columns on a compact phone
        // and 4 on a large screen.
        val columns = when (windowSize) {
            WindowSize.COMPACT -> 2
            WindowSize.MEDIUM -> 3
            WindowSize.LARGE -> 4
        }

        val spacing = LocalSpacing.current

        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(LocalExtendedColors.current.material.background),
            contentPadding = PaddingValues(spacing.small),
            verticalItemSpacing = spacing.small,
            horizontalArrangement = Arrangement.spacedBy(spacing.small)
        ) {
            // Each card is keyed by orderId, so orderIds must be unique within state.tabs, because
            // the lazy grid fails on a repeated key. A null content type puts every card in the
            // same content type.
            items(
                count = state.tabs.size,
                key = {
                    state.tabs[it].orderId
                },
                contentType = {
                    null
                }
            ) {
                // The index comes from the items count, so it always lies inside state.tabs for
                // this composition.
                val item = state.tabs[it]
                // A tap opens the bill only when the status equals Unlocked; a locked tab instead
                // gets an item click that reports a long click for its orderId.
                OpenTabsScreen(
                    openTabUiState = item,
                    onBackClick = {
                        // Only unlocked bills can be opened
                        val click: String? = if (item.lockStatus == OpenTab.LockStatus.Unlocked)
                            item.orderId else null
                        click?.let { id -> openBill(Bill.BillId(id)) }
                    },
                    onItemClick = if (item.lockStatus is OpenTab.LockStatus.Locked) {
                        { onBillLongClick(Bill.BillId(item.orderId)) }
                    } else {
                        // With no item click, unlocked cards only respond to onBackClick.
                        null
                    }
                )
            }
        }

        // The unlock dialog takes priority, so the loading toolbar and the failure dialog are not
        // shown while it is visible.
        if (state.unlockBillDialogVisible != null) {
            showCancelDialog(
                onConfirm = {
                    state.unlockBillDialogVisible?.let {
                        // The id is read again when confirm fires, so unlockBill only ever gets a
                        // non-null id.
                        unlockBill(it)
                    }
                },
                onDismiss = cancelUnlockDialog
            )
        } else {
            // While loading, any failure is ignored; the failure dialog only appears once loading
            // has finished.
            if (state.isLoading) {
                Toolbar()
            } else {
                state.failure?.let { exception ->
                    ShowFailureDialog(throwable = exception, onRetry = onRetryTabsError, onCancel = onCloseTabsError)
                }
            }
        }
    }
}
