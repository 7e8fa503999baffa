package app.bills.ui

import app.bill.Bill
import app.billing.aggregate.BillItemsAggregator
import app.evvovio.FlowTransformer
import app.navigation2.SaleNavigatorForwarder
import app.opentabs.OpenTabsAction
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.LorreRelUnlockBillUseCase.UnlockBillResult
import bills.PrepareBillUseCase
import bills.data.repository.BillRepositoryImpl
import closures.data.ClosuresLocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import storage.PreferenceStorage
import tables2.Table

class OpenTabsVmDelegateImpl(
    private val scope: CoroutineScope,
    private val billRepo: BillRepositoryImpl,
    billItemsAggregator: BillItemsAggregator,
    private val waiterUseCase: SaleNavigatorForwarder,
    private val lockDispatcher: PrepareBillUseCase,
    private val lockService: LorreRelLockBillUseCase,
    private val lockRepo: LorreRelUnlockBillUseCase,
    private val aggregateFlagStore: ClosuresLocalDataSource,
) {
    /**
     * Set from the view model's init when the route carries a table.
     */
    var selectedBillKey: Table.Id? = null

    val isUnlocking = MutableStateFlow(false)

    /**
     * Each new value restarts activeLoad through flatMapLatest. A StateFlow ignores a value equal
     * to its current one, so two marks in the same millisecond restart it only once.
     */
    private val lockTime = MutableStateFlow(0L)
    val errorState = MutableStateFlow<OpenTabsAction?>(null)
    val billIdState = MutableStateFlow<Bill.BillId?>(null)

    private val activeLoad = lockTime.flatMapLatest { t ->
        AddRestaurantEditFragmentVmDelegateImpl.ActiveLoad(null, true, t)
    }

    val screenState = activeLoad.combine(
        aggregateFlagStore.dispatcher as FlowTransformer<Boolean, Boolean>,
        OpenTabsStateCollector(this, billItemsAggregator)
    )

    fun clearBillId() {
        billIdState.value = null
    }

    fun selectBill(billId: String) {
        val id = Bill.BillId(billId)
        billIdState.value = id
    }

    fun clearErrorState() {
        val old = errorState
        do { val o = old.value } while (!old.compareAndSet(o, null))
    }

    fun markLockTime() {
        clearErrorState()
        val lb = lockTime
        do { val o = lb.value } while (!lb.compareAndSet(o, System.currentTimeMillis()))
    }

    fun openBill(billId: String) {
        // Navigation to the overview is handed to lockBillToDevice as the block, so it is not
        // called directly here.
        scope.launch {
            openBillWith(
                {
                    waiterUseCase.navigator.navigate(
                        SaleRoute.Overview(billId), NavigateToSale.INSTANCE_NAVIGATE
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

    fun openBillWith(block: suspend () -> Unit, billId: String) {
        scope.launch { lockBillToDevice(billId, block) }
    }

    fun toggleAggregatedItems() {
        scope.launch {
            // Stores the inverse of the flag's current value under the preference key.
            val current = (aggregateFlagStore.dispatcher as FlowTransformer<Boolean, Boolean>).first()
            (aggregateFlagStore.preferences as PreferenceStorage).put("open_tabs_aggregate_items_enabled", !current)
        }
    }

    fun unlockBill(billId: String) {
        // isUnlocking stays true from here until the result is handled. The selected bill id is
        // cleared before the unlock is attempted.
        scope.launch {
            val u = isUnlocking
            do { val o = u.value } while (!u.compareAndSet(o, true))
            val a = billIdState
            do { val o = a.value } while (!a.compareAndSet(o, null))
            // Only these two results set an error. Any other result leaves errorState as it was.
            when (lockRepo.unlockBill(billId, force = true)) {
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
            // Reached after every returned result, including the error cases.
            val ce = isUnlocking
            do { val o = ce.value } while (!ce.compareAndSet(o, false))
        }
    }
}
