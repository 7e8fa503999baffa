/*
 * Connects the tables map screen to OpenTabsMapScreenViewModel. Delayer is the sink the
 * composables hold: submit launches the view model's onAction in viewModelScope, so a suspending
 * action never blocks the next one, and two actions may interleave at suspension points. onAction
 * maps each BillsAction to a delegate call or suspend helper, or sets screenState or
 * changeTableDialogState directly. The small callable classes turn UI callbacks into submitted
 * actions or direct delegate calls, and the composables render the top bar, the dialogs and the
 * selected bill's card.
 */
package app.bills.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.R
import app.bill.Bill
import app.bill.OpenTab
import app.billing.aggregate.OpenTabUiState
import app.billing.aggregate.OpenTabsScreen
import app.common.presentation.WindowSize
import app.common.presentation.windowSize
import app.datepicker.DefaultConfirmDialog
import app.opentabs.OpenTabsMapScreenUiState
import app.ui.dialog.DialogButtons
import kotlinx.coroutines.launch
import sale.action.ParkedBillAction
import sale.action.ParkedBillsAction
import sale.action.TablesMapAction
import tables2.TableGroup

/** The tables map's view model as BillsTableScreen names it: the screen hands its actions to it. */
typealias OpenTabsActionAdapter = Delayer

/** The tables map's action sink: each action that the screen submits runs on [viewModel], in its scope. */
class Delayer(val viewModel: OpenTabsMapScreenViewModel) {
    fun submit(action: BillsAction) {
        // launch returns at once, so a failure thrown by onAction surfaces in viewModelScope and
        // never reaches the caller of submit.
        viewModel.viewModelScope.launch { viewModel.onAction(action) }
    }

    /** Shows the card of [billId]; null closes it. */
    fun onBillIdSelected(billId: String?) {
        // Writes screenState directly rather than through onAction, so the change happens at once
        // on the calling thread. For example, "b1" becomes BillId("b1").
        viewModel.screenState.value = billId?.let { Bill.BillId(it) }
    }
}

/** Runs one action of the tables map, as the open tabs' list runs its own (OpenTabsScreenViewModel). */
internal suspend fun OpenTabsMapScreenViewModel.onAction(action: BillsAction) {
    // Each branch either forwards to a delegate or a suspend helper, or sets one state field. Any
    // TablesMapAction other than the three named falls to else and does nothing.
    when (action) {
        BillsAction.NavigateBack -> backNavigationDelegate.navigateBack()
        is BillsAction.TableGroupClick -> tableGroupClickSuspend(action.group)
        BillsAction.LorreRelClick -> openTabsDelegate.onLorreRelClick()
        is BillsAction.BillDetailAction -> when (val detail = action.billDetailAction) {
            is ParkedBillAction.Open -> showBillDetail(detail.billId.value)
            is ParkedBillAction.ChangeTable -> billDetailActionSuspend(detail)
            is ParkedBillAction.BillLongClicked -> openTabsDelegate.selectBill(detail.billId.value)
            // Closing the card sets screenState to null, which hides the selected bill's card; a
            // cancelled park or join does the same.
            ParkedBillAction.Cancel -> screenState.value = null
            ParkedBillAction.ToggleEnableAggregatedItems -> openTabsDelegate.toggleAggregatedItems()
        }
        is BillsAction.TablesMapAction -> when (val map = action.tablesMapAction) {
            is TablesMapAction.BillMovedToDifferentTable -> tableSelectSuspend(map)
            is TablesMapAction.TableClick -> tablesMapActionSuspend(map)
            is TablesMapAction.BillClick -> screenState.value = map.billId
            else -> Unit
        }
        is BillsAction.ParkBillToTableCanceled, is BillsAction.BillsTableJoinCanceled -> screenState.value = null
        // Cancel only closes the change-table dialog.
        Cancel -> changeTableDialogState.value = null
        is Confirm -> {
            // The dialog closes before the suspending move runs, so it does not stay open while
            // the move is pending or after the move fails.
            changeTableDialogState.value = null
            confirmChangeTableSuspend(action.billId.value, action.tableId.value)
        }
        is UnlockBill -> openTabsDelegate.unlockBill(action.billId)
    }
}

/**
 * OnGroupSelected, OnSelectionChanged and OnCustomActionSelected each wrap a plain UI callback
 * into the matching BillsAction and submit it, so every such event passes through onAction.
 */
class OnGroupSelected(private val callback: Delayer) : (TableGroup) -> Unit {
    override fun invoke(group: TableGroup) = callback.submit(BillsAction.TableGroupClick(group))
}

internal class OnSelectionChanged(private val callback: Delayer) : (TablesMapAction) -> Unit {
    override fun invoke(action: TablesMapAction) = callback.submit(BillsAction.TablesMapAction(action))
}

internal class OnCustomActionSelected(private val callback: Delayer) : (ParkedBillAction) -> Unit {
    override fun invoke(action: ParkedBillAction) = callback.submit(BillsAction.BillDetailAction(action))
}

/** The park-to-table failure dialog's answer: close it, or fetch the parked bills again. */
internal class OnSimpleActionSelected(private val callback: Delayer) : (ParkedBillsAction) -> Unit {
    override fun invoke(action: ParkedBillsAction) {
        when (action) {
            // Both answers call parkBillToTableDelegate directly instead of submitting an action,
            // so they run at once on the calling thread, outside onAction.
            ParkedBillsAction.Close -> callback.viewModel.parkBillToTableDelegate.resetFlags()
            ParkedBillsAction.RetryGetParkedBills -> callback.viewModel.parkBillToTableDelegate.markLastClick()
        }
    }
}

/** Retries the failed open-tabs request. */
class ActionThunk(@Suppress("unused") private val id: Int, private val callback: Delayer) : () -> Unit {
    /**
     * This thunk, CloseThunk and PatternThunk all call openTabsDelegate directly and bypass
     * onAction. Their id is kept but never read.
     */
    override fun invoke() = callback.viewModel.openTabsDelegate.markLockTime()
}

/** Closes the failure dialog. */
class CloseThunk(@Suppress("unused") private val id: Int, private val callback: Delayer) : () -> Unit {
    override fun invoke() = callback.viewModel.openTabsDelegate.clearErrorState()
}

/** Closes the unlock dialog without unlocking. */
class PatternThunk(@Suppress("unused") private val id: Int, private val callback: Delayer) : () -> Unit {
    override fun invoke() = callback.viewModel.openTabsDelegate.clearBillId()
}

/** Unlocks the bill that the unlock dialog names. */
class UnlockBillDialogContent(private val callback: Delayer, private val state: OpenTabsMapScreenUiState) : () -> Unit {
    override fun invoke() {
        // If unlockBillDialogVisible names no bill, confirming does nothing.
        state.unlockBillDialogVisible?.let { callback.submit(UnlockBill(it.value)) }
    }
}

/**
 * Passes no table name. Each top-bar button submits its BillsAction, and the aggregate toggle goes
 * through onAction's bill-detail branch.
 */
@Composable
fun BillsTableTopBar(viewModel: Delayer) = ScreenTopBar(
    currentTableName = null,
    navigateBack = { viewModel.submit(BillsAction.NavigateBack) },
    openTabsLorreRel = { viewModel.submit(BillsAction.LorreRelClick) },
    toggleAggregated = { viewModel.submit(BillsAction.BillDetailAction(ParkedBillAction.ToggleEnableAggregatedItems)) },
)

@Composable
fun UnlockBillDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) = showCancelDialog(onConfirm, onDismiss)

/** Asks whether to move the bill to the table that it was dragged onto. */
@Composable
fun ReassignTableDialog(newTableName: String, onConfirm: () -> Unit, onDismiss: () -> Unit) = DefaultConfirmDialog(
    title = stringResource(R.string.open_tabs_move_bill_to_table, newTableName),
    buttons = { DialogButtons(onDismiss = onDismiss, onConfirm = onConfirm) },
)

/** The selected bill's card on the map: the bill (opened by a tap when unlocked), change table and close. */
@Composable
internal fun BillItemCard(modifier: Modifier, model: OpenTabUiState, actionHandler: (ParkedBillAction) -> Unit) {
    Card(modifier = modifier) {
        Column {
            // onBackClick opens the bill only when its lockStatus is Unlocked. onItemClick is set
            // only for a Locked bill, where it sends BillLongClicked, which onAction passes to
            // openTabsDelegate.selectBill; otherwise it is null.
            OpenTabsScreen(
                openTabUiState = model,
                onBackClick = { if (model.lockStatus == OpenTab.LockStatus.Unlocked) actionHandler(ParkedBillAction.Open(model.id)) },
                onItemClick = if (model.lockStatus is OpenTab.LockStatus.Locked) {
                    { actionHandler(ParkedBillAction.BillLongClicked(model.id)) }
                } else null,
            )
            Row {
                // Change table sends ChangeTable, which onAction hands to billDetailActionSuspend.
                // Close sends Cancel, which clears screenState and hides this card.
                TextButton(onClick = { actionHandler(ParkedBillAction.ChangeTable(model.id)) }) {
                    Text(stringResource(R.string.open_tabs_change_table))
                }
                TextButton(onClick = { actionHandler(ParkedBillAction.Cancel) }) { Text(stringResource(R.string.close)) }
            }
        }
    }
}

/**
 * Any window size other than COMPACT counts as wide.
 */
@Composable
internal fun isWideLayout(): Boolean = windowSize() != WindowSize.COMPACT

/**
 * fraction is the share of the available width; for example, 0.5f takes half.
 */
internal fun Modifier.fillFraction(fraction: Float): Modifier = fillMaxWidth(fraction)

/** The radix that the number parsers of this package take; only 2..36 are radixes. */
internal fun checkRadix(radix: Int): Int {
    // Character.MIN_RADIX and MAX_RADIX are 2 and 36. A radix of 10 is returned unchanged, while 1
    // or 37 throws IllegalArgumentException.
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) throw IllegalArgumentException("radix $radix was not in valid range 2..36")
    return radix
}

/**
 * The return type is Nothing, so a call can end any expression or branch. The message quotes the
 * input, for example Invalid number format: 'x1'.
 */
internal fun numberFormatError(input: String): Nothing = throw NumberFormatException("Invalid number format: '$input'")
