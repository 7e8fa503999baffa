package app.sale.parking

import app.bill.Bill
import app.bill.LoadState2
import app.bills.ElreTroSettingsStorage
import billing.park.ParkBillUseCase
import billing.park.UnparkBillUseCase
import bills.data.repository.BillOrderRepository
import bills.data.repository.BillRepositoryImpl
import app.settings3.isRemoteServer
import app.settings4.SettingsStore
import config.Setting.Parking.ParkingOption
import elretro.ParkSplitBillUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import logging.LogEventHandler
import navigation.Navigator
import partner.Partner
import remote.RemoteDataSource
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * The parking part of the sale screen's view model: the park and open-tabs buttons, the park and
 * unpark dialogs, and parking the current bill through [ParkBillUseCase].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SaleParkingVmDelegateImpl(
    val scope: CoroutineScope,
    // Removed (cancelled) order items of a bill
    val repository: BillOrderRepository,
    val parkingRepository: BillRepositoryImpl,
    // The bill being built on the sale screen
    private val billSource: RemoteDataSource,
    private val settings: SettingsStore,
    val billPreferences: ElreTroSettingsStorage,
    private val parkBill: ParkBillUseCase,
    private val unparkBill: UnparkBillUseCase,
    val parkSplitBill: ParkSplitBillUseCase,
) {
    val routeNavigator = Navigator
    val logger: LogEventHandler by lazy(ParkingLoggerLambda)

    val isProcessing = MutableStateFlow(false)
    val isParkDialogVisible = MutableStateFlow(false)
    val isUnparkDialogVisible = MutableStateFlow(false)
    val partner = MutableStateFlow<Partner?>(null)
    private val reloads = MutableStateFlow(0)

    private val bill: Flow<Bill?> = billSource.getPendingItems()

    // Null until the current bill's items and removed items are known; true when it has neither.
    val orderSource: StateFlow<Boolean?> =
        combine(
            billSource.getCache(),
            bill.filterNotNull().transformLatest { FlatMapLatestContinuation(this@SaleParkingVmDelegateImpl)(this, it) },
        ) { items, removed -> IsBillEmptyContinuation.isBillEmpty(removed as? List<*> ?: emptyList<Any>(), items.orEmpty()) }
            .stateIn(scope, SharingStarted.Eagerly, null)

    val uiState: StateFlow<SaleParkingUiState> =
        combine(
            bill,
            reloads.flatMapLatest { parkingRepository.observeLatest() },
            settings.observePinned(),
            orderSource,
            combine(isParkDialogVisible, isUnparkDialogVisible) { park, unpark -> park || unpark },
        ) { bill, loadState, option, isEmpty, isDialogDisplayed ->
            SaleParkingUiStateContinuation(this).saleParkingUiState(
                bill = bill,
                hasUnparkedTabs = loadState is LoadState2.Success && loadState.count > 0,
                loadState = loadState,
                tableServiceEnabled = option != ParkingOption.DISABLED,
                isUnparkEnabled = bill?.parkedData != null,
                billIsNotEmpty = isEmpty == false,
                hideParkingButtonFromTabsTableView = false,
                isTableAssigned = bill?.parkedData?.tableData != null,
                isDialogDisplayed = isDialogDisplayed,
                predefinedTableData = null,
            )
        }.stateIn(scope, SharingStarted.Eagerly, SaleParkingUiState())

    /** The park and open-tabs buttons of the sale screen. */
    fun onAction(action: SaleParkingDialogAction) {
        when (action) {
            SaleParkingDialogAction.OnParkingClicked -> scope.launch { ParkingClickedContinuation(this@SaleParkingVmDelegateImpl)(this) }
            SaleParkingDialogAction.OnOpenTabsClicked -> scope.launch {
                OpenTabsClickedContinuation(this@SaleParkingVmDelegateImpl)(this)
                if (isProcessing.compareAndSet(true, false)) routeNavigator.navigate(SaleRoute.OpenTabs(), null)
            }
            else -> {}
        }
    }

    suspend fun isTableModeEnabled(): Boolean = settings.observePinned().first() == ParkingOption.ON_TABLE

    /** Opens the table choice for parking the current bill on a table. */
    fun tableSelectionDialog() {
        val billId = billSource.getSession().value ?: return
        routeNavigator.navigate(SaleRoute.ParkBillToTable(billId), null)
    }

    /** Parks a non-empty bill the way the parking setting asks. */
    suspend fun initiateBillParking() {
        val option = settings.observePinned().first()
        if (option == ParkingOption.DISABLED) return logger(ParkingDisabledErrorLambda)
        val billId = billSource.getSession().value ?: return logger(NullBillErrorLambda)
        if (settings.observeTrash().first().isRemoteServer()) logger(RemoteParkingLogLambda(option))
        when (option) {
            ParkingOption.WITHOUT_NAME -> isParkDialogVisible.value = true
            ParkingOption.ON_TABLE -> tableSelectionDialog()
            else -> routeNavigator.navigate(SaleRoute.ParkBillWithName(billId), null)
        }
    }

    /** Parks the current bill on its own table, if any, and starts the sale anew. */
    suspend fun park() {
        val current = bill.first() ?: return logger(NullBillErrorLambda)
        if (parkBill(current.id, null, current.parkedData?.tableData?.id)) {
            routeNavigator.navigate(SaleRoute.Overview(isNew = true), null)
        }
    }

    suspend fun confirmPark() {
        isParkDialogVisible.value = false
        park()
    }

    /** Takes the current bill out of parking. */
    suspend fun unpark() {
        isUnparkDialogVisible.value = false
        val billId = billSource.getSession().value ?: return logger(NullBillErrorLambda)
        unparkBill(billId)
    }

    /** Reads the open tabs count again. */
    fun reload() {
        reloads.value++
    }
}
