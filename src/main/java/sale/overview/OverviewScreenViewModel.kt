package sale.overview

import logging.LogEventHandler

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.articles.ArticleRepository
import fenrotec.ElreTroVmDelegateImpl
import bills.data.repository.BillOrderRepository
import app.bills.observer.SecondaryDisplayBillStatusObserver
import app.bills.usecase.BillItemUpdateUseCase
import app.bills.usecase.DistributionRestriction
import app.bills.usecase.DeleteBillUseCase
import app.bills.usecase.DistributionDocumentRestrictionsUseCase
import app.bills.usecase.GetBillItemSecondaryActionsUseCase
import app.bills.usecase.GetLastUnfinishedBillIdUseCase
import app.billing.update.MaxQuantityExceeded
import app.billing.update.QuantityNotAllowed
import app.billing.update.RemoveBillItemUseCase
import app.billing.update.UpdateBillItemQuantityUseCase
import app.navigation2.SaleNavigatorForwarder
// import app.presentation.viewmodel.ArticleCreated -- used only by branches left out of the build
import app.articles.events.ArticleEvent
// import app.presentation.viewmodel.ConfirmationAccepted -- used only by branches left out of the build
// import app.presentation.viewmodel.ConfirmationDismissed -- used only by branches left out of the build
// import app.presentation.viewmodel.DescriptionEntered -- used only by branches left out of the build
// import app.presentation.viewmodel.KeyboardClosed -- used only by branches left out of the build
// import app.presentation.viewmodel.KeyboardDismissed -- used only by branches left out of the build
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
// import app.presentation.viewmodel.PackagingSelected -- used only by branches left out of the build
// import app.presentation.viewmodel.PriceEntered -- used only by branches left out of the build
// import app.presentation.viewmodel.QuantityEntered -- used only by branches left out of the build
// import app.presentation.viewmodel.RetryAdd -- used only by branches left out of the build
// import app.presentation.viewmodel.SerialNumberDismissed -- used only by branches left out of the build
// import app.presentation.viewmodel.SerialNumberEntered -- used only by branches left out of the build
// import app.presentation.viewmodel.ShowVariants -- used only by branches left out of the build
// import app.presentation.viewmodel.UnitSelected -- used only by branches left out of the build
// import app.presentation.viewmodel.UnitSelectionDismissed -- used only by branches left out of the build
// import app.presentation.viewmodel.WeighingCancelled -- used only by branches left out of the build
// import app.presentation.viewmodel.WeighingStarted -- used only by branches left out of the build
// import app.presentation.viewmodel.WeightDismissed -- used only by branches left out of the build
// import app.presentation.viewmodel.WeightEntered -- used only by branches left out of the build
import sale.overview.usecase.ShouldPrepareTablesMapConfigurationUseCase
import app.sale.parking.ConfirmPark
import app.sale.parking.DismissParkDialog
import app.sale.parking.SaleParkingDialogAction
import app.sale.parking.SaleParkingVmDelegateImpl
import app.viewmodel.SettingsViewModelDelegate
import app.sale.SaleView
import app.bill.Bill
import app.bill.BillType
import app.bill.BillItem
import bill.order.OrderCreationInProgressUseCase
import app.bills.BillManagerImpl
import bill.sections.BillSectionBuilder
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.BillItemRepositoryImpl
import app.bills.ElreTroSettingsStorage
import elretro.ParkSplitBillUseCase
import app.country.CountryRepository
import dialog.DialogMessage
import app.bills.discount.IsItemDiscountEnabledUseCase
import app.bills.discount.ItemDiscountAndPriceChangeInvoker
import flowext.combineFlows
import flowext.toStateFlow
import info.DialogSaleRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Destination
import navigation.Navigator
import ti.PagePosition
import pager.PagerUiState
import login.LoginState
import ti.ScrollToPage
import ui.common.ActionVariant
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import partner.Partner
import pos.bill.action.BillAction
import pos.bill.action.CancelRemoveBillDialog
import pos.bill.action.CloseBillItemErrorDialog
import pos.bill.action.ConfirmNewBill
import pos.bill.action.ConfirmRemoveBillDialog
import app.flow.NumberUtils
import sale.marking.dialog.MarkingDialog
// import sale.marking.model.QuantityUnit -- used only by branches left out of the build
import sale.marking.overview.MarkingOverviewVmDelegateImpl
// The bill list's rows are the catalog's bill items, which BillAction's selection carries.
import app.catalog2.BillItem as BillRow
import app.catalog2.CatalogItem
import app.catalog2.OverviewScreenContainerUiState
import app.catalog2.SaleMode
import app.catalog2.ToolbarUiState
import sale.usecase.PrepareTablesMapConfigurationUseCase
// import scanner.ScanResult -- used only by branches left out of the build
import app.billing5.UserSessionGuard
import config.Setting
import app.settings4.SettingsStore
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import ordersale.result.ArticleSelectResult

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal class OverviewScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    val infoMessageRepository: DialogSaleRepository,
    val authRepository: SettingsViewModelDelegate,
    val billRepository: BillRepositoryImpl,
    val saleNavigator: SaleNavigatorForwarder,
    val articlesRepository: ArticleRepository,
    val remoteSettingsRepository: SettingsStore,
    val billOrderRepository: BillOrderRepository,
    elreTroSettingsStorage: ElreTroSettingsStorage,
    val billManager: BillManagerImpl,
    val billItemUpdateUseCase: BillItemUpdateUseCase,
    val userSessionGuard: UserSessionGuard,
    val deleteBillUseCase: DeleteBillUseCase,
    val getLastUnfinishedBillIdUseCase: GetLastUnfinishedBillIdUseCase,
    val updateBillItemQuantityUseCase: UpdateBillItemQuantityUseCase,
    val removeBillItemUseCase: RemoveBillItemUseCase,
    val getBillItemSecondaryActionsUseCase: GetBillItemSecondaryActionsUseCase,
    val secondaryDisplayBillStatusObserver: SecondaryDisplayBillStatusObserver,
    val parkSplitBillUseCase: ParkSplitBillUseCase,
    val billSectionBuilder: BillSectionBuilder,
    val shouldPrepareTablesMapConfigurationUseCase: ShouldPrepareTablesMapConfigurationUseCase,
    val prepareTablesMapConfigurationUseCase: PrepareTablesMapConfigurationUseCase,
    val orderCreationInProgressUseCase: OrderCreationInProgressUseCase,
    val distributionDocumentRestrictionsUseCase: DistributionDocumentRestrictionsUseCase,
    itemDiscountEnabledUseCase: IsItemDiscountEnabledUseCase,
    ioCoroutineDispatcher: CoroutineDispatcher,
    val marking: MarkingOverviewVmDelegateImpl,
    val elreTro: ElreTroVmDelegateImpl,
    val parking: SaleParkingVmDelegateImpl,
    val drawer: OpenDrawerVmDelegateImpl,
    countryRepository: CountryRepository,
    // The sale screen's view, which the companions show items and hide loading on.
    val view: SaleView,
    val billItemsSource: BillItemRepositoryImpl,
) : ViewModel(vmScope) {

    // The destination is built only when navigate is called, not when it is passed in.
    val navigate: (() -> Destination) -> Unit by lazy {
        { destination: () -> Destination -> Navigator.navigate(destination()) }
    }

    val route: SaleRoute.Overview =
        savedStateHandle.toRoute<SaleRoute.Overview>(SaleRoute.Overview.typeMap)

    // Until billManager emits, the bill id comes from the route, or null if the route has none.
    val billId: StateFlow<Bill.BillId?> =
        billManager.getSession().toStateFlow(viewModelScope, route.billId)

    val isEmbedded: Boolean = route.isEmbedded

    // Builds the screen's log handler; every call gives a new one
    val logger: () -> LogEventHandler = LoggerProviderLambda

    // Opened for a sale return (payback) only
    val isReturnMode: Boolean = route.isPayback

    // Bill item waiting for the removal to be confirmed
    val emitUnableToPrintBillError = MutableStateFlow<BillItem?>(null)

    // Set while the quantity of the selected item is being changed
    val billItemFlow = MutableStateFlow(false)
    val quantityErrorFlow = MutableStateFlow(false)
    val accessDeniedFlow = MutableStateFlow(false)
    val removeBillFlow = MutableStateFlow(false)
    val removingBillInProgress = MutableStateFlow(false)
    val markCartFlow = MutableStateFlow(false)
    // The tables map's loading flag, shown (after a second) as the screen's loading state.
    val isLoadingTablesMapConfiguration: MutableStateFlow<Boolean> get() = markCartFlow
    // Set once the new bill that a new route asks for was made.
    val loadCompleted = MutableStateFlow(false)

    // SALE is shown until both the bill and the bill being split (null when none) have emitted.
    val saleMode: StateFlow<SaleMode> =
        combine(billManager.getPendingItems().filterNotNull(), elreTroSettingsStorage.fenroTecFlow) { bill, splitBillId ->
            TopAppBarStateBuilder(this).build(bill, splitBillId)
        }.toStateFlow(viewModelScope, SaleMode.SALE)

    val billItems = MutableStateFlow<List<BillItem>>(emptyList())
    val billRows = MutableStateFlow<List<BillRow>>(emptyList())
    val dialogMessage = MutableStateFlow<DialogMessage?>(null)

    // Sharing is eager, so the selection is tracked from construction and not only while the UI
    // collects it.
    val selectedRow: StateFlow<BillRow.SaleItem?> =
        billRows
            .map { rows -> rows.filterIsInstance<BillRow.SaleItem>().firstOrNull { it.selected } }
            .stateIn(CoroutineScope(ioCoroutineDispatcher), SharingStarted.Eagerly, null)

    // This is null when no row is selected or when the selected row's item is not in billItems.
    val selectedItem: StateFlow<BillItem?> =
        combine(billItems, selectedRow) { items, row ->
            items.firstOrNull { it.id == row?.billItemId }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // The starting page follows the remote default, which is either the favourites or the PLU
    // keyboard.
    val page =
        MutableStateFlow(
            when (remoteSettingsRepository.saleScreenDefault()) {
                Setting.SaleScreenDefault.SaleScreenOption.FAVORITE_PRODUCTS -> PagePosition.FAVORITES
                Setting.SaleScreenDefault.SaleScreenOption.KEYBOARD -> PagePosition.ARTICLE_PLU_INPUT
            }
        )

    // The companions name the pager page selectedBottomPage.
    val selectedBottomPage: MutableStateFlow<PagePosition> get() = page

    // Null ids are skipped, so the previous bill's permissions stay until the new bill's are
    // computed. flatMapLatest drops the previous bill's restrictions when the bill changes. Until
    // the first result arrives, all four permissions are granted.
    val permissions: StateFlow<DistributionRestriction> =
        billManager.getSession()
            .filterNotNull()
            .flatMapLatest { id -> distributionDocumentRestrictionsUseCase.fetchRestrictions(id.value) }
            .toStateFlow(viewModelScope, DistributionRestriction(true, true, true, true))

    // The initial state already carries the starting page, so the pager opens on the configured
    // page before the first combined emission.
    val uiState: StateFlow<OverviewScreenContainerUiState> = run {
        val billTotals = QuantityFlow(billManager.getPendingItems())
        val hasSelectedRow = selectedRow.map { it != null }
        // The price bar: the total, the discount and the number of rows.
        val billSummary =
            combine(billTotals, DiscountFlow(billManager.getPendingItems()), billRows) { total, discount, rows ->
                PriceBarUiStateCalculator()(total, discount, rows)
            }
        // An error while no cashier is logged in.
        val user = flow<ErrorMessage?> { authRepository.state.collect(ErrorStateFlowCollector(this)) }
        val itemDiscountSettings = remoteSettingsRepository
        // Item discount is offered only when price change, percentage and value discounts are all
        // allowed. If any one is off, it is off.
        val isItemDiscountEnabled =
            combine(
                itemDiscountSettings.isUnitPriceChangeEnabled(),
                itemDiscountSettings.isPercentageDiscountDisabled(),
                itemDiscountSettings.isValuableDiscountDisabled()
            ) { priceChangeAllowed, percentDisabled, valueDisabled ->
                !ItemDiscountAndPriceChangeInvoker(itemDiscountEnabledUseCase)
                    .invoke(priceChangeAllowed, !percentDisabled, !valueDisabled)
            }
        val toolbarState =
            combineFlows(
                billManager.getPendingItems().filterNotNull(),
                hasSelectedRow,
                elreTro.elreTroUiState,
                permissions,
                remoteSettingsRepository.itemDetailSetting(),
                isItemDiscountEnabled,
                countryRepository.countriesFlow,
                billItemFlow
            ) { bill, hasSelection, splittingState, billPermissions, itemDetailSetting, discountEnabled, country, isQuantityChanging ->
                ToolbarStateBuilder(this@OverviewScreenViewModel).build(
                    bill,
                    hasSelection,
                    splittingState,
                    billPermissions,
                    itemDetailSetting,
                    discountEnabled,
                    country,
                    isQuantityChanging
                )
            }.toStateFlow(viewModelScope, ToolbarUiState())
        // True values are held for 1000 ms and false values pass at once. A true that is followed
        // by false within a second never reaches the UI state.
        val debouncedMarkCart = markCartFlow.debounce { if (it) 1000L else 0L }

        combineFlows(
            billManager.getPendingItems().filterNotNull(),
            user,
            billRows,
            billTotals,
            billSummary,
            emitUnableToPrintBillError,
            quantityErrorFlow,
            accessDeniedFlow,
            infoMessageRepository.messages.map { m -> m?.let { InfoMessageUiState(ActionVariant.SingleActionVariant.DefaultSingleActionVariant, StringResource(it.messageRes)) } },
            page,
            dialogMessage.map { m -> m?.let { StringResource(it.messageRes) } },
            removeBillFlow,
            debouncedMarkCart,
            remoteSettingsRepository.catalogSetting(),
            countryRepository.countriesFlow,
            toolbarState
        ) { bill, currentUser, rows, items, summary, itemToRemove, quantityError, accessDenied, infoMessage,
            currentPage, message, removeBill, markCart, catalogSetting, country, toolbar ->
            OverviewStateMapper(this@OverviewScreenViewModel).state(
                bill,
                currentUser,
                rows,
                items,
                summary,
                itemToRemove,
                quantityError,
                accessDenied,
                infoMessage,
                currentPage,
                message,
                removeBill,
                markCart,
                catalogSetting,
                country,
                toolbar
            )
        }.toStateFlow(
            CoroutineScope(ioCoroutineDispatcher),
            OverviewScreenContainerUiState(scrollToBottomPagerPage = ScrollToPage(page.value))
        )
    }

    init {
        val routeBillId = route.billId
        // The route's bill is selected before any flow below reads the current bill.
        if (routeBillId != null) {
            billManager.setAccessToken(routeBillId.value)
        }
        val pendingAction = route.pendingAction
        if (pendingAction != null) {
            if (pendingAction is SaleRoute.PendingAction.Open) {
                viewModelScope.launch { navigate { Destination.PendingAction(pendingAction) } }
            } else if (pendingAction == SaleRoute.PendingAction.Notify) {
                dialogMessage.value = DialogMessage(messageRes = 2131755744)
            }
        }
        // A finished checkout's popup: the change, or what a return pays out, for the remote timeout.
        (route.checkoutResult as? SaleRoute.CheckoutResult.Success)?.let { viewModelScope.launch { ArgumentDataProcessor(this@OverviewScreenViewModel, it).run() } }

        // Each bill id loads the items once, from the first emission of observeBill only. Because
        // billId is a StateFlow, the same id never re-emits; the bill list below keeps them current.
        billId
            .filterNotNull()
            .onEach { id ->
                billItems.value = billItemsSource.getItemsFlow(id.value).firstOrNull().orEmpty()
            }.launchIn(viewModelScope)

        // The bill list follows the current bill's items and the order items removed from it.
        val lastSize = kotlin.jvm.internal.Ref.IntRef().apply { element = -1 }
        billId.filterNotNull()
            .flatMapLatest { id ->
                combine(billItemsSource.getItemsFlow(id.value).filterNotNull(), billOrderRepository.observeBill(id.value).filterNotNull()) { items, removed ->
                    items to removed
                }
            }.onEach { (items, removed) -> combineBillSections(items, removed, lastSize) }
            .launchIn(viewModelScope)

        // The current bill: the route's, the one open, or a new one.
        viewModelScope.launch { loadInitialData() }

        // The secondary display follows the current bill.
        billId.filterNotNull()
            .onEach { id -> secondaryDisplayBillStatusObserver.updateCurrentBillId(id.value) }
            .launchIn(viewModelScope)

        // Item count of the previously seen bill, -1 until the first emission
        var previousItemCount = -1
        val itemCounts =
            billManager.getSession().mapLatest { id ->
                id?.let { billRepository.observeBill(it.value).firstOrNull()?.numberOfBillItems } ?: 0
            }
        combine(billManager.billEvents, itemCounts) { _, itemCount ->
            previousItemCount = itemCount
        }.launchIn(viewModelScope)

        // A partner passed in the route is applied through the parking delegate, just as a user
        // action would be.
        val partner = route.partner
        if (partner != null) {
            onPaymentAction(SaleParkingDialogAction.SetPartner(partner.value))
        }
        // The route can start payment straight away. It then goes through the same checks as
        // parking and ends on the payment destination.
        if (route.startPayment) {
            viewModelScope.launch { processPayment { navigate { Destination.Payment } } }
        }
        navigate { Destination.Overview }
    }

    // A new bill of the sale's kind becomes the current one: its id, or null when no cashier is logged in.
    suspend fun createAndAddNewBill(isReturn: Boolean): String? {
        val user = authRepository.state.value as? LoginState.LoggedIn ?: return null
        billManager.createNewBill(user.id.value, if (isReturn) BillType.SaleReturn else BillType.Sale)
        return billManager.getAccessToken()
    }

    suspend fun currentBillTable(): Bill.ParkedData.TableData? {
        // This returns null when there is no bill id or no stored bill, and the table map then
        // opens with no table.
        val id = billId.first()?.value ?: return null
        val bill = billRepository.observeBill(id).firstOrNull()
        return bill?.parkedData?.tableData
    }

    // Paragon data of the current bill, null when there is no current bill or it has none
    suspend fun loadCurrentBill(): Bill.ParagonData? {
        val id = billId.value?.value ?: return null
        return billRepository.observeBill(id).firstOrNull()?.paragonData
    }

    // Removes the current bill and puts a new one in its place (RemoveBillConfirmedCoroutine), then
    // runs the given action, if any.
    suspend fun removeBillAndExecute(then: (suspend () -> Unit)?): Unit? {
        val id = billId.value ?: return null
        removingBillInProgress.value = true
        deleteBillUseCase.deleteBill(id.value)
        RemoveBillConfirmedCoroutine(this)()
        removingBillInProgress.value = false
        removeBillFlow.value = false
        return then?.invoke()
    }

    suspend fun processPayment(onFinished: () -> Unit) {
        val currentBillId = billManager.getSession().value
        // With no current bill, payment cannot start, so the user is sent to the bill list.
        if (currentBillId == null) {
            navigate { Destination.Bills }
            return
        }
        if (billItems.value.isNotEmpty() || orderCreationInProgressUseCase(currentBillId.value)) {
            quantityErrorFlow.value = true
            return
        }
        // A new bill is created before auto-parking and before onFinished runs. Callers therefore
        // navigate only after the bill has been switched.
        billManager.createBill()
        if (remoteSettingsRepository.isAutoParkEnabled()) {
            parkSplitBillUseCase()
        }
        onFinished()
    }

    fun onAction(action: BillAction) {
        when (action) {
            BillAction.Logout -> viewModelScope.launch { userSessionGuard.logOut() }

            is BillAction.BottomPagerPageSelected -> {
                val current = page.value
                val selected = action.page
                if (current != selected) {
                    // This switches only if the page still holds the value read at tap time, so a
                    // change made in between is kept.
                    viewModelScope.launch { page.compareAndSet(current, selected) }
                }
            }

            is BillAction.SelectBillItem -> {
                val row = action.state
                if (row is BillRow.SaleItem) {
                    // A child row selects its parent, so tapping any line of a composite item
                    // highlights the parent row. Exactly the rows whose billItemId matches are
                    // marked selected, and every other item row is cleared.
                    val selectedId = row.parentBillItemId ?: row.billItemId
                    billRows.value =
                        billRows.value.map { current ->
                            if (current is BillRow.SaleItem) {
                                current.copy(selected = current.billItemId == selectedId)
                            } else {
                                current
                            }
                        }
                }
            }

            is BillAction.OpenBill -> {
                val id = action.billId
                viewModelScope.launch { billManager.setBillId(id.value) }
            }

            is BillAction.RemoveBillItem -> {
                val row = action.state
                if (row is BillRow.SaleItem) {
                    val billItemId = row.billItemId
                    // While bill splitting is active, removing a row moves the item into the split
                    // instead. Only outside splitting does it go through the permission check and
                    // removal confirmation.
                    val handledBySplitting =
                        if (elreTro.elreTroUiState.value.isElreTroInProgress) {
                            navigate { Destination.ElreTroItem(billItemId, true) }
                            elreTro.coroutineScope.launch { elreTro.moveBillItem(moveAllItems = true, billItemId = billItemId) }
                            true
                        } else {
                            false
                        }
                    if (!handledBySplitting) {
                        billItems.value
                            .firstOrNull { it.id == row.billItemId }
                            ?.let { showItemDetail(it) }
                        // This returns from onAction directly, because no handling follows this
                        // branch.
                        return
                    }
                }
            }

            else -> handleOtherAction(action)
        }
    }

    fun handleOtherAction(action: BillAction) {
        when (action) {
            BillAction.ConfirmRemoveBillItemDialog -> {
                // The pending item is cleared before the removal is launched, so a second confirm
                // finds null and removes nothing.
                val item = emitUnableToPrintBillError.value
                if (item != null) {
                    emitUnableToPrintBillError.value = null
                    val billItemId = item.id
                    viewModelScope.launch { removeBillItemUseCase(billItemId) }
                }
            }

            BillAction.CancelRemoveBillItemDialog ->
                emitUnableToPrintBillError.value = null

            is BillAction.CancelInfoDialog ->
                infoMessageRepository.dismiss()

            // The sale screen's message was shown (its countdown ended) or dismissed.
            is BillAction.InfoMessageResult ->
                infoMessageRepository.dismiss()

            BillAction.ParkBill ->
                viewModelScope.launch { processPayment { navigate { Destination.Parking } } }

            BillAction.ShowTables ->
                viewModelScope.launch {
                    val table = currentBillTable()
                    navigate { Destination.TableMap(table) }
                }

            /* Left out of the build: PrintBill is declared by no BillAction and sent by nothing, and
               BillSectionBuilder only builds the bill list's rows: nothing shows what its print would do.
            BillAction.PrintBill ->
                viewModelScope.launch { billSectionBuilder.print() }
            */

            BillAction.AddTelneBex -> viewModelScope.launch { addTelneBexCoroutine() }
            is BillAction.BillItemLongClick -> viewModelScope.launch { billItemLongClickCoroutine(action.billItemId) }
            BillAction.Cancel -> viewModelScope.launch { initiateCancellation() }
            is BillAction.SetInvoiceActive -> viewModelScope.launch { setInvoiceActive(action.active) }
            BillAction.SelectCustomer -> viewModelScope.launch { SelectCustomerCoroutine(this@OverviewScreenViewModel)() }

            BillAction.CloseGeneralErrorDialog ->
                dialogMessage.value = null

            BillAction.OpenDrawer ->
                drawer.openDrawer()

            is BillAction.ConfirmationAction ->
                viewModelScope.launch { UnfinishedBillDialogActionRunner(this@OverviewScreenViewModel, action).run() }

            is BillAction.RemoveBill -> {
                // The dialog flag is cleared immediately and does not wait for the deletion to
                // finish.
                viewModelScope.launch { billId.value?.let { deleteBillUseCase.deleteBill(it.value) } }
                removeBillFlow.value = false
            }

            BillAction.LorreRelClick ->
                viewModelScope.launch { saleNavigator.navigateToLorreRel() }

            // The opened screen gets the tables map configuration ready, when it needs one.
            pos.bill.action.ScreenOpened ->
                viewModelScope.launch { TablesMapConfigurationRunner(this@OverviewScreenViewModel).run() }

            ConfirmNewBill ->
                viewModelScope.launch { billManager.createBill() }

            CloseBillItemErrorDialog ->
                quantityErrorFlow.value = false

            // Confirming leaves for the bill list, starts a fresh bill and closes the dialog.
            ConfirmRemoveBillDialog -> {
                navigate { Destination.Bills }
                viewModelScope.launch { billManager.createBill() }
                accessDeniedFlow.value = false
            }

            CancelRemoveBillDialog ->
                accessDeniedFlow.value = false

            is BillAction.SetElreTro -> {
                val enabled = action.enabled
                viewModelScope.launch { elreTro.setEnabled(enabled) }
            }

            else -> {}
        }
    }

    fun onOverviewAction(action: ArticleEvent) {
        // Every article event is forwarded to navigation before it is handled here.
        marking.navigate { Destination.ArticleAction(action) }
        when (action) {
            is ArticleEvent.ArticleClicked -> {
                val item = action.article
                if (item is CatalogItem.NamedCatalogItem.Item) {
                    marking.addArticleByIdToBill(item.articleId.value)
                } else if (item is CatalogItem.NamedCatalogItem.Group) {
                    marking.selectedLine.value = item
                } else if (item is CatalogItem.UncategorizedGroup || item == CatalogItem.BackButton) {
                    marking.selectedLine.value = null
                }
            }

            is ArticleEvent.ArticleLongClicked -> {
                val item = action.article
                if (item is CatalogItem.NamedCatalogItem.Item) {
                    if (item.hasMultipleVariants) {
                        marking.scope.launch { marking.showVariants(item) }
                    } else {
                        marking.showDialog(MarkingDialog.ArticleDetail(item.articleId, null))
                    }
                }
            }

            // The keypad's input: a null text leaves it unchanged; enter looks the typed code up (a
            // code with a quantity sets it first), and pay looks a typed code up and goes on to
            // checkout.
            is ArticleEvent.MarkingInputChange -> action.input?.let { marking.inputText = it }
            is ArticleEvent.MarkingConfirmInput -> marking.onBarcodeScanned(action.input.orEmpty())
            is ArticleEvent.MarkingPayInput -> { marking.onBarcodeScanned(action.input.orEmpty()); marking.checkout() }
            // A taken code raised the delegate's flag that clears the keypad (resetKeyboard); once cleared, it goes down.
            ArticleEvent.KeyboardResetDone -> marking.isConnectedState.value = false
            ArticleEvent.Checkout -> marking.checkout()
            // The scanner page asks the preferred scanner for one code; its state shows while it scans.
            ArticleEvent.ScanArticle -> marking.scope.launch {
                marking.scanArticle.scan().collect { marking.loadingState.value = it; marking.addScanResult(it, null) }
            }

            // The search screen hands back the chosen article; a cancelled search adds nothing.
            ArticleEvent.SearchArticle -> viewModelScope.launch { saleNavigator.emitBlock(SaleRoute.SearchArticle) }
            is ArticleEvent.SearchArticleResult ->
                (action.result as? ArticleSelectResult.Success)?.let { marking.addArticleByIdToBill(it.articleId.value) }

            // The prompts that an add opened: each answer fills the value that its prompt cleared
            // (the quantity dialogs the quantity, the price dialog the price) and adds again.
            is ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm ->
                marking.answerPrompt { marking.weight = action.quantity; action.articleId }
            is ArticleEvent.ConfirmableArticleEvent.WeightEvent.WeightConfirm ->
                marking.answerPrompt { marking.weight = action.weight; action.articleId }
            is ArticleEvent.ConfirmableArticleEvent.PriceEvent.NortaDor ->
                marking.answerPrompt { marking.quantity = action.price; action.articleId }
            ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityCancel,
            ArticleEvent.ConfirmableArticleEvent.PriceEvent.PriceCancel -> marking.answerPrompt { null }
            // Return mode's prompts: the return's confirmation lets the add through once, the document
            // reference goes with the add, a cancel drops the article.
            is app.articles.events.ConfirmArticle -> marking.answerPrompt { marking.returnAllowed = false; action.articleId }
            is app.articles.events.ConfirmArticleWithDocument ->
                marking.answerPrompt { marking.articleCode = action.documentReference; action.articleId }
            is app.articles.events.CancelArticle -> marking.answerPrompt { null }
            // The return-mode button: the next add goes on the bill as a return (negative); the add's reset turns it off.
            ArticleEvent.ToggleReturnMode -> marking.connectedState.update { !it }
            // The sales locator's dialog: the entered number goes on the bill; either answer closes it.
            is ArticleEvent.ConfirmableArticleEvent.LocatorConfirmEvent.LocatorConfirm -> marking.scope.launch {
                marking.isAddingArticleState.value = false
                billManager.getPendingItems().first()?.let { billRepository.sendNumber(it.copy(locatorNumber = Bill.LocatorNumber(action.locatorNumber))) }
            }
            ArticleEvent.ConfirmableArticleEvent.LocatorConfirmEvent.LocatorCancel -> marking.isAddingArticleState.value = false

            /* Left out of the build: no ArticleEvent member declares these events (search, PLU, scanner,
               keyboard, filters, refresh, scan, back-from-search, dialog actions) and nothing sends them;
               the MarkingOverviewVmDelegateImpl members they call (search, filters, keyboard mode, addToBill
               with a request, createArticle, addArticleWithUnit, scale, packaging) are declared nowhere, nor
               in the first commit. The add's prompts are answered by the ConfirmableArticleEvent branches above.
            is ArticleEvent.SearchSubmit -> {
                val query = action.query
                if (query != null) {
                    marking.search(query)
                } else {
                    marking.clearSearch()
                }
            }

            ArticleEvent.SearchClear -> marking.clearSearch()

            is ArticleEvent.SearchChange -> marking.search(action.query ?: "")

            is ArticleEvent.PluChange -> {
                // A null PLU leaves the current input unchanged.
                val plu = action.plu
                if (plu != null) {
                    marking.pluInput = plu
                }
            }

            is ArticleEvent.ScannerClosed -> marking.isScannerVisible.value = false

            is ArticleEvent.ToggleKeyboard -> marking.setKeyboardMode(!marking.isKeyboardMode(), true)

            is ArticleEvent.OpenFilters -> marking.scope.launch { marking.openFilters() }

            is ArticleEvent.Refresh -> marking.scope.launch { marking.refresh() }

            is ArticleEvent.Scan -> {
                val result = action.result
                // Only scans that resolve to an article add anything, and other results are
                // ignored.
                if (result != ScanResult.None && result is ScanResult.Article) {
                    marking.addArticle(result.articleId)
                }
            }

            is ArticleEvent.BackFromSearch -> {
                marking.searchReset = true
                marking.clearSearch()
            }

            is ArticleEvent.DialogAction -> {
                // Every dialog action closes the open dialog first, except the quantity and note
                // dialog actions. Those close it in their own branches.
                if (action !is ArticleEvent.DialogAction.QuantityDialog &&
                    action !is ArticleEvent.DialogAction.NoteDialog
                ) {
                    marking.showDialog(null)
                }
                when (action) {
                    is ShowVariants -> marking.showDialog(MarkingDialog.Variants(action.articleId))

                    is RetryAdd -> {
                        marking.isPendingInput = false
                        marking.addToBill(action.request)
                    }

                    is KeyboardDismissed -> marking.setKeyboardMode(marking.defaultKeyboardMode, true)

                    is PriceEntered -> {
                        marking.showDialog(null)
                        marking.price = action.price
                        marking.addToBill(action.request)
                    }

                    is KeyboardClosed -> marking.setKeyboardMode(marking.defaultKeyboardMode, true)

                    is WeighingStarted -> {
                        // Weighing blocks further input and shows progress until a weight arrives
                        // or WeighingCancelled hides it again.
                        marking.isLoading.value = true
                        marking.isPendingInput = true
                        marking.infoMessageRepository.showProgress()
                    }

                    is ArticleEvent.DialogAction.QuantityDialog.Confirm -> {
                        // Pending input is released only in keyboard mode. Otherwise it stays as
                        // it was before the quantity is added.
                        if (marking.isKeyboardMode()) {
                            marking.isPendingInput = false
                        }
                        marking.showDialog(null)
                        marking.quantity = action.quantity
                        marking.addToBill(action.request)
                    }

                    is ArticleEvent.DialogAction.QuantityDialog.Dismiss -> marking.showDialog(null)

                    is ArticleEvent.DialogAction.NoteDialog.Confirm -> {
                        marking.showDialog(null)
                        marking.note = action.note
                        marking.addToBill(action.request)
                    }

                    is ArticleEvent.DialogAction.NoteDialog.Dismiss -> marking.showDialog(null)

                    is SerialNumberDismissed -> marking.showDialog(null)

                    is SerialNumberEntered -> {
                        marking.showDialog(null)
                        marking.serialNumber = action.serialNumber
                        marking.addToBill(action.request)
                    }

                    is PackagingSelected -> {
                        marking.showDialog(null)
                        // The chosen packaging's count becomes a piece quantity, so a packaging of
                        // 6 adds 6 pieces.
                        marking.quantityUnit = QuantityUnit.Pieces(action.packaging.count)
                        marking.addToBill(action.request)
                    }

                    is WeighingCancelled -> {
                        marking.showDialog(null)
                        marking.scale.reset()
                        marking.infoMessageRepository.hideProgress()
                    }

                    is ArticleEvent.DialogAction.ArticleConfirmed ->
                        marking.scope.launch { marking.confirmArticle(action) }

                    is ArticleCreated ->
                        marking.scope.launch { marking.createArticle(action) }

                    is UnitSelected ->
                        marking.scope.launch { marking.addArticleWithUnit(action.article, action.unit, null) }

                    is WeightEntered ->
                        marking.scope.launch {
                            marking.addArticleWithUnit(action.article, action.unit, action.weight)
                        }

                    is UnitSelectionDismissed -> marking.showDialog(null)

                    is ArticleEvent.DialogAction.PluDialog -> {
                        if (action is ArticleEvent.DialogAction.PluDialog.Confirm) {
                            marking.showDialog(null)
                            marking.note = action.note
                            marking.addToBill(action.request)
                        } else if (action is ArticleEvent.DialogAction.PluDialog.Open) {
                            marking.showDialog(MarkingDialog.ArticleDetail(action.articleId, null))
                        }
                    }

                    WeightDismissed -> marking.showDialog(null)

                    is QuantityEntered ->
                        marking.scope.launch {
                            marking.addArticleWithUnit(action.article, action.unit, action.quantity)
                        }

                    ConfirmationDismissed -> {
                        marking.isDialogPending = false
                        marking.showDialog(null)
                    }

                    is ConfirmationAccepted -> {
                        marking.showDialog(null)
                        marking.addToBill(action.request)
                    }

                    is DescriptionEntered -> {
                        marking.note = action.description
                        marking.showDialog(null)
                        marking.addToBill(action.request)
                    }

                    else -> {}
                }
            }

            */
            else -> {}
        }
    }

    fun onPaymentAction(action: SaleParkingDialogAction) {
        when (action) {
            // Parking work runs in the parking delegate's own scope.
            SaleParkingDialogAction.Park -> parking.scope.launch { parking.park() }
            SaleParkingDialogAction.Unpark -> parking.scope.launch { parking.unpark() }
            SaleParkingDialogAction.Reload -> parking.scope.launch { parking.reload() }
            DismissParkDialog -> parking.isParkDialogVisible.value = false
            ConfirmPark -> parking.scope.launch { parking.confirmPark() }
            SaleParkingDialogAction.DismissUnparkDialog -> parking.isUnparkDialogVisible.value = false
            is SaleParkingDialogAction.SetPartner -> parking.partner.update { Partner.Id(action.partnerId) }
            else -> parking.onAction(action)
        }
    }

    fun shiftSelectedItemQuantity(unitCount: Int) {
        // Only one quantity change runs at a time, and taps that arrive while the flag is set are
        // ignored. The same flag drives isQuantityChanging in the toolbar state, so the toolbar
        // reflects the change in flight.
        if (billItemFlow.compareAndSet(false, true)) {
            viewModelScope.launch {
                val item = selectedItem.value
                if (item != null) {
                    // The Int unitCount is added to the Double quantity, so 2.0 with a unitCount of -1
                    // asks for 1.0.
                    changeSelectedItemQuantity(item.quantity + unitCount)
                }
                billItemFlow.value = false
            }
        }
    }

    // The rules depend on the sign of the current quantity. A non-negative item takes a new
    // quantity only if it is positive. Any other target opens the removal prompt instead. For
    // example, 1.0 shifted by -1 gives 0.0 and asks for removal. A negative item takes only
    // negative targets, and anything else is dropped without a message.
    suspend fun changeSelectedItemQuantity(quantity: Double) {
        val item = selectedItem.value ?: return
        if (!NumberUtils.isNegative(item.quantity)) {
            if (NumberUtils.isPositive(quantity)) {
                updateItemQuantity(item.id, quantity)
            } else {
                showItemDetail(item)
            }
        } else if (NumberUtils.isNegative(quantity)) {
            updateItemQuantity(item.id, quantity)
        }
    }

    // Without the remove permission this only shows the no-permission message. Otherwise the item
    // waits in emitUnableToPrintBillError until ConfirmRemoveBillItemDialog or
    // CancelRemoveBillItemDialog clears it.
    fun showItemDetail(item: BillItem) {
        if (!permissions.value.editable) {
            infoMessageRepository.showNoPermissionMessage()
        } else {
            emitUnableToPrintBillError.value = item
        }
    }

    // Opens the quantity editor for the item, as the discount bar's quantity button asks.
    suspend fun updatedBillItemQuantity(billItem: BillItem) =
        saleNavigator.emitBlock(SaleRoute.UpdateBillItemQuantity(billItem.id))

    suspend fun updateItemQuantity(
        itemId: BillItem.BillItemId,
        quantity: Double,
    ) {
        // The max, min and confirmation results do not apply the change. They open the
        // confirmation screen with the requested quantity and item, and success needs nothing
        // more.
        when (val result = updateBillItemQuantityUseCase(itemId, quantity)) {
            // Left out of the build: no QuantityUpdateFailed(message) result is declared in app.billing.update.
            // is QuantityUpdateFailed -> infoMessageRepository.showErrorMessage(result.message)
            is QuantityNotAllowed -> infoMessageRepository.showQuantityNotAllowedMessage()
            // MinQuantityExceeded and QuantityConfirmationRequired are declared nowhere; only the max result exists.
            is MaxQuantityExceeded ->
                navigate { Destination.QuantityConfirmation(quantity, itemId) }
            UpdateBillItemQuantityUseCase.Result.Success -> {}
            // MustQuantityIsNotNullError has no branch here.
            else -> {}
        }
    }
}
