package fenrotec

import app.compose.stateInWhileSubscribed
import app.navigation2.SaleNavigatorForwarder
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
import kotlinx.coroutines.flow.flatMapLatest
import logging.LogEvent
import logging.LogEventHandler
import remote.RemoteDataSource
import sale.overview.usecase.RestartSaleUseCase
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class ElreTroVmDelegateImpl(
    private val saleRepository: CoroutineScope,
    private val billRepository: BillRepositoryImpl,
    private val tableRepository: BillItemRepositoryImpl,
    private val orderRepository: RemoteDataSource,
    private val navigator: SaleNavigatorForwarder,
    private val tableDataSource: StartElreTroUseCase,
    elreTroSettingsStorage: ElreTroSettingsStorage,
    private val fenroTecUseCase: MoveBillItemToBillUseCase,
    settingsStore: SettingsStore,
    private val discountCalculator: RestartSaleUseCase,
    private val menuItemStore: JoinBillsUseCase,
    private val ownershipChecker: StopElreTroUseCase,
) {

    private val lazyLogger: Lazy<LogEventHandler> = lazy(LoggerSupplier)
    /**
     * flatMapLatest drops the previous bill's flow whenever the stored split bill changes, so
     * items never mix across bills.
     */
    private val splitBillFlow = elreTroSettingsStorage.fenroTecFlow.flatMapLatest(BillIdFlatMap(this))
    private val splitItemsFlow = splitBillFlow.flatMapLatest(BillItemsFlatMap(this))

    /**
     * Collectors see ElreTroUiState(), with the feature off, until the upstream first emits.
     */
    private val elreTroUiState: StateFlow<ElreTroUiState> =
        settingsStore
            .observeLogs()
            .flatMapLatest(ReturnFlatMap(this))
            .stateInWhileSubscribed(scope = saleRepository, initialValue = ElreTroUiState())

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
        navigator.delegate.navigate(
            navigateTo = SaleRoute.Overview(billId = bill.id),
            breadcrumb = Breadcrumb.NavigateToSale,
        )
    }

    private object CancelNullBillLog : () -> LogEvent {
        override fun invoke(): LogEvent =
            LogEvent.ThrowableEvent.ErrorThrowableEvent(
                message = "Cannot cancel bill splitting - original bill to split is null",
            )
    }
}
