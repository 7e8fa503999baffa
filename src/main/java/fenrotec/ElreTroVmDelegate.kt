package fenrotec

import app.compose.stateInWhileSubscribed
import app.navigation2.SaleNavigatorForwarder
import app.bill.BillItem
import app.bills.ElreTroSettingsStorage
import app.settings4.SettingsStore
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import billing.park.JoinBillsUseCase
import elretro.MoveBillItemToBillUseCase
import elretro.StartElreTroUseCase
import elretro.StopElreTroUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import logging.LogEvent
import logging.LogEventHandler
import remote.RemoteDataSource
import sale.overview.usecase.RestartSaleUseCase
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class ElreTroVmDelegateImpl(
    val coroutineScope: CoroutineScope,
    val billRepository: BillRepositoryImpl,
    val tableRepository: BillItemRepositoryImpl,
    val orderRepository: RemoteDataSource,
    val navigator: SaleNavigatorForwarder,
    val tableDataSource: StartElreTroUseCase,
    elreTroSettingsStorage: ElreTroSettingsStorage,
    val fenroTecUseCase: MoveBillItemToBillUseCase,
    settingsStore: SettingsStore,
    val discountCalculator: RestartSaleUseCase,
    val menuItemStore: JoinBillsUseCase,
    val ownershipChecker: StopElreTroUseCase,
) {

    val lazyLogger: Lazy<LogEventHandler> = lazy(LoggerSupplier)
    /**
     * flatMapLatest drops the previous bill's flow whenever the stored split bill changes, so
     * items never mix across bills.
     */
    val splitBillFlow = elreTroSettingsStorage.fenroTecFlow.transformLatest(BillIdFlatMap(this)::invoke)
    val splitItemsFlow = splitBillFlow.transformLatest(BillItemsFlatMap(this)::invoke)

    /**
     * Collectors see ElreTroUiState(), with the feature off, until the upstream first emits.
     */
    val elreTroUiState: StateFlow<ElreTroUiState> =
        settingsStore
            .observeLogs()
            .transformLatest(ReturnFlatMap(this)::invoke)
            .stateInWhileSubscribed(scope = coroutineScope, initialValue = ElreTroUiState())

    /** Starts splitting the selected bill. */
    suspend fun startElreTro() = StartElreTro(this)()

    /** Moves an item into the selected bill, or with [moveAllItems] all of it back to the split bill. */
    suspend fun moveBillItem(moveAllItems: Boolean, billItemId: BillItem.BillItemId) =
        MoveBillItem(moveAllItems, this, billItemId.value)()

    suspend fun navigateToSelectQuantity(billItemId: BillItem.BillItemId) =
        NavigateToSelectQuantity(this, billItemId.value)()

    suspend fun moveAllBillItems() = MoveAllBillItems(this)()

    // Turns bill splitting on (starts it on the current bill) or off (cancels it).
    suspend fun setEnabled(enabled: Boolean) = if (enabled) startElreTro() else cancelElreTro()

    /**
     * Stops bill splitting and navigates back to the overview of the original bill.
     */
    suspend fun cancelElreTro() {
        // This takes a single snapshot, so later changes to the split bill don't affect this
        // cancellation.
        val bill = splitBillFlow.first()
        // Without the original bill there is no overview to return to, so nothing is stopped and
        // only an error is logged.
        if (bill == null) {
            lazyLogger.value { CancelNullBillLog() }
            return
        }
        // Splitting is stopped before navigating, so the overview opens after the split has ended.
        ownershipChecker.stopElreTro()
        navigator.emitBlock(SaleRoute.Overview(billId = bill.id), NavigateToSale)
    }

    private object CancelNullBillLog : () -> LogEvent {
        override fun invoke(): LogEvent =
            LogEvent.ThrowableEvent.ErrorThrowableEvent(
                message = "Cannot cancel bill splitting - original bill to split is null",
            )
    }
}
