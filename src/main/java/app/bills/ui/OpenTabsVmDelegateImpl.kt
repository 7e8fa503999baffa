/*
 * Holds the open tabs screen's state and carries out its actions. Bill items come from billRepo
 * and are re-subscribed whenever lockTime changes. They are then filtered by selectedBillKey and
 * merged or not according to the stored aggregate flag. Errors, the bill awaiting an unlock answer
 * and the unlocking flag are MutableStateFlows that the view model combines. Opening a bill loads
 * it, locks it to this device and then navigates, while unlocking forces the unlock and reports
 * failures in errorState.
 */
package app.bills.ui

import app.bill.Bill
import app.bill.BillLoadStatus
import app.bill.OpenTabsState
import app.billing.aggregate.BillItemsAggregator
import app.navigation2.SaleNavigatorForwarder
import app.opentabs.OpenTabsAction
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.LorreRelUnlockBillUseCase.UnlockBillResult
import bills.PrepareBillUseCase
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import preferences.PreferenceStorage
import tables2.Table

class OpenTabsVmDelegateImpl(
    private val scope: CoroutineScope,
    private val billRepo: BillRepositoryImpl,
    billItemsAggregator: BillItemsAggregator,
    private val waiterUseCase: SaleNavigatorForwarder,
    private val lockDispatcher: PrepareBillUseCase,
    private val lockService: LorreRelLockBillUseCase,
    private val lockRepo: LorreRelUnlockBillUseCase,
    private val aggregateFlagStore: PreferenceStorage,
) {
    /**
     * This field is read on each screenState emission rather than observed, so a change takes
     * effect only at the next item update.
     */
    var selectedBillKey: Table.Id? = null

    val isUnlocking = MutableStateFlow(false)

    /**
     * Each new timestamp makes flatMapLatest drop the current observeBillItems flow and subscribe
     * again. Two calls in the same millisecond set an equal value, which a StateFlow does not
     * re-emit, so only one reload happens.
     */
    private val lockTime = MutableStateFlow(0L)
    val errorState = MutableStateFlow<OpenTabsAction?>(null)
    val billIdState = MutableStateFlow<Bill.BillId?>(null)

    private val activeLoad = lockTime.flatMapLatest { billRepo.observeBillItems() }

    /** Whether the tabs' items are shown merged (see BillItemsAggregator); off until first set. */
    private val aggregateFlag = aggregateFlagStore.getBoolean(AGGREGATE_ITEMS_KEY).map { it ?: false }

    /** The open tabs (those of the route's table, when it carries one); a failed load is marked in errorState. */
    val screenState = activeLoad.combine(aggregateFlag) { state, aggregate ->
        when (state) {
            is OpenTabsState.Success -> billItemsAggregator.buildBillItems(
                state.openTabs.filter { tab -> selectedBillKey == null || tab.tableId == selectedBillKey }, aggregate,
            )
            // A failure both empties the list and raises GET_OPEN_TABS, which the retry dialog
            // clears before reloading.
            OpenTabsState.Failure -> emptyList<app.billing.aggregate.OpenTabUiState>().also { errorState.value = OpenTabsAction.GET_OPEN_TABS }
            OpenTabsState.Loading -> emptyList()
        }
    }

    fun clearBillId() {
        billIdState.value = null
    }

    fun selectBill(billId: String) {
        val id = Bill.BillId(billId)
        billIdState.value = id
    }

    fun clearErrorState() {
        val old = errorState
        // compareAndSet is retried until no other writer changed the value in between; the end
        // result is errorState set to null.
        do { val o = old.value } while (!old.compareAndSet(o, null))
    }

    fun markLockTime() {
        clearErrorState()
        val lb = lockTime
        do { val o = lb.value } while (!lb.compareAndSet(o, System.currentTimeMillis()))
    }

    /**
     * Navigates to the bill's overview only after lockBillToDevice succeeds; the navigation first
     * pops back to SaleRoute as NavigateToSale configures.
     */
    fun openBill(billId: String) {
        scope.launch {
            openBillWith(
                {
                    waiterUseCase.emitBlock(
                        SaleRoute.Overview(Bill.BillId(billId)), NavigateToSale.INSTANCE_NAVIGATE
                    )
                }, billId
            )
        }
    }

    fun onLorreRelClick() {
        scope.launch {
            waiterUseCase.navigateToLorreRel()
        }
    }

    /**
     * This starts a further coroutine, so the call returns before the bill is loaded or locked.
     */
    fun openBillWith(block: suspend () -> Unit, billId: String) {
        scope.launch { lockBillToDevice(billId, block) }
    }

    fun toggleAggregatedItems() {
        scope.launch {
            // Reads the flag once; with nothing stored it counts as false, so the first toggle
            // stores true.
            val current = aggregateFlag.first()
            aggregateFlagStore.putOrRemoveBoolean(AGGREGATE_ITEMS_KEY, !current)
        }
    }

    /**
     * isUnlocking stays true for the whole call. Clearing billIdState first closes the
     * confirmation dialog before the forced unlock. GENERAL_ERROR and LOCKED_BY_OTHER_DEVICE_ID
     * become error actions, and any other result is treated as done.
     */
    fun unlockBill(billId: String) {
        scope.launch {
            val u = isUnlocking
            do { val o = u.value } while (!u.compareAndSet(o, true))
            val a = billIdState
            do { val o = a.value } while (!a.compareAndSet(o, null))
            when (lockRepo.unlockBill(billId, forceUnlock = true)) {
                UnlockBillResult.GENERAL_ERROR -> {
                    val g = errorState
                    do { val o = g.value } while (!g.compareAndSet(o, OpenTabsAction.UNLOCK_BILL))
                }
                UnlockBillResult.LOCKED_BY_OTHER_DEVICE_ID -> {
                    val f = errorState
                    do { val o = f.value } while (!f.compareAndSet(o, OpenTabsAction.UNLOCK_BILL_LOCKED_BY_OTHER_DEVICE))
                }
                else -> Unit
            }
            val ce = isUnlocking
            do { val o = ce.value } while (!ce.compareAndSet(o, false))
        }
    }

    /**
     * Fetches the bill from the primary device when there is one, locks it to this device and then
     * runs [block]; a bill that can't be had is marked in errorState.
     */
    private suspend fun lockBillToDevice(billId: String, block: suspend () -> Unit) {
        // Reads lockDispatcher's flow until its first non-LOADING status. Any status other than
        // SUCCESS sets GET_BILL and skips both the lock and block.
        if (lockDispatcher(billId).first { it != BillLoadStatus.LOADING } != BillLoadStatus.SUCCESS) {
            errorState.value = OpenTabsAction.GET_BILL
            return
        }
        // block runs only after lockBill returns, so navigation follows the lock.
        lockService.lockBill(billId, null)
        block()
    }

    private companion object {
        /**
         * Stored preference key; renaming it would lose values already saved.
         */
        const val AGGREGATE_ITEMS_KEY = "open_tabs_aggregate_items_enabled"
    }
}
