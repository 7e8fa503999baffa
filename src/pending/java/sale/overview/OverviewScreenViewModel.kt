package sale.overview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.articles.ArticleRepository
import fenrotec.ElreTroVmDelegate
import bills.data.repository.BillOrderRepository
import app.bills.observer.SecondaryDisplayBillStatusObserver
import app.bills.usecase.BillItemUpdateUseCase
import app.bills.usecase.BillPermissions
import app.bills.usecase.DeleteBillUseCase
import app.bills.usecase.DistributionDocumentRestrictionsUseCase
import app.bills.usecase.GetBillItemSecondaryActionsUseCase
import app.bills.usecase.GetLastUnfinishedBillIdUseCase
import app.billing.update.MaxQuantityExceeded
import app.billing.update.MinQuantityExceeded
import app.billing.update.QuantityConfirmationRequired
import app.billing.update.QuantityNotAllowed
import app.billing.update.QuantityUpdateFailed
import app.billing.update.RemoveBillItemUseCase
import app.billing.update.UpdateBillItemQuantityUseCase
import app.navigation2.SaleNavigatorForwarder
import app.presentation.viewmodel.ArticleCreated
import app.articles.events.ArticleEvent
import app.presentation.viewmodel.ConfirmationAccepted
import app.presentation.viewmodel.ConfirmationDismissed
import app.presentation.viewmodel.DescriptionEntered
import app.presentation.viewmodel.KeyboardClosed
import app.presentation.viewmodel.KeyboardDismissed
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import app.presentation.viewmodel.PackagingSelected
import app.presentation.viewmodel.PriceEntered
import app.presentation.viewmodel.QuantityEntered
import app.presentation.viewmodel.RetryAdd
import app.presentation.viewmodel.SerialNumberDismissed
import app.presentation.viewmodel.SerialNumberEntered
import app.presentation.viewmodel.ShowVariants
import app.presentation.viewmodel.UnitSelected
import app.presentation.viewmodel.UnitSelectionDismissed
import app.presentation.viewmodel.WeighingCancelled
import app.presentation.viewmodel.WeighingStarted
import app.presentation.viewmodel.WeightDismissed
import app.presentation.viewmodel.WeightEntered
import sale.overview.usecase.ShouldPrepareTablesMapConfigurationUseCase
import app.sale.parking.ConfirmPark
import app.sale.parking.DismissParkDialog
import app.sale.parking.SaleParkingDialogAction
import app.sale.parking.SaleParkingVmDelegateImpl
import auth.AuthRepository
import app.bill.Bill
import bill.BillItem
import bill.order.OrderCreationInProgressUseCase
import billmanager.BillManager
import bill.sections.BillSectionBuilder
import bills.data.repository.BillRepositoryImpl
import app.bills.ElreTroSettingsStorage
import elretro.ParkSplitBillUseCase
import country.CountryRepository
import dialog.DialogMessage
import app.bills.discount.IsItemDiscountEnabledUseCase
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
import partner.Partner
import pos.bill.action.BillAction
import pos.bill.action.CancelRemoveBillDialog
import pos.bill.action.CloseBillItemErrorDialog
import pos.bill.action.ConfirmNewBill
import pos.bill.action.ConfirmRemoveBillDialog
import quantity.isNegativeQuantity
import quantity.isPositiveQuantity
import sale.marking.dialog.MarkingDialog
import sale.marking.model.QuantityUnit
import sale.marking.overview.MarkingOverviewVmDelegateImpl
import sale.model.BillRow
import app.catalog2.CatalogItem
import sale.model.OverviewScreenUiState
import app.catalog2.SaleMode
import app.catalog2.ToolbarUiState
import sale.usecase.PrepareTablesMapConfigurationUseCase
import scanner.ScanResult
import app.billing5.UserSessionGuard
import settings.FenvaTec
import settings.RemoteSettingsRepository
import settings.isAutoParkEnabled
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal class OverviewScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    private val infoMessageRepository: DialogSaleRepository,
    private val authRepository: AuthRepository,
    private val billRepository: BillRepositoryImpl,
    private val saleNavigator: SaleNavigatorForwarder,
    private val articlesRepository: ArticleRepository,
    private val remoteSettingsRepository: RemoteSettingsRepository,
    private val billOrderRepository: BillOrderRepository,
    elreTroSettingsStorage: ElreTroSettingsStorage,
    private val billManager: BillManager,
    private val billItemUpdateUseCase: BillItemUpdateUseCase,
    private val userSessionGuard: UserSessionGuard,
    private val deleteBillUseCase: DeleteBillUseCase,
    private val getLastUnfinishedBillIdUseCase: GetLastUnfinishedBillIdUseCase,
    private val updateBillItemQuantityUseCase: UpdateBillItemQuantityUseCase,
    private val removeBillItemUseCase: RemoveBillItemUseCase,
    private val getBillItemSecondaryActionsUseCase: GetBillItemSecondaryActionsUseCase,
    private val secondaryDisplayBillStatusObserver: SecondaryDisplayBillStatusObserver,
    private val parkSplitBillUseCase: ParkSplitBillUseCase,
    private val billSectionBuilder: BillSectionBuilder,
    private val shouldPrepareTablesMapConfigurationUseCase: ShouldPrepareTablesMapConfigurationUseCase,
    private val prepareTablesMapConfigurationUseCase: PrepareTablesMapConfigurationUseCase,
    private val orderCreationInProgressUseCase: OrderCreationInProgressUseCase,
    private val distributionDocumentRestrictionsUseCase: DistributionDocumentRestrictionsUseCase,
    itemDiscountEnabledUseCase: IsItemDiscountEnabledUseCase,
    ioCoroutineDispatcher: CoroutineDispatcher,
    private val marking: MarkingOverviewVmDelegateImpl,
    private val elreTro: ElreTroVmDelegate,
    private val parking: SaleParkingVmDelegateImpl,
    private val drawer: OpenDrawerVmDelegateImpl,
    countryRepository: CountryRepository,
) : ViewModel(vmScope) {

    // The destination is built only when navigate is called, not when it is passed in.
    val navigate: (() -> Destination) -> Unit by lazy {
        { destination: () -> Destination -> Navigator.navigate(destination()) }
    }

    val route: SaleRoute.Overview =
        savedStateHandle.toRoute<SaleRoute.Overview>(SaleRoute.Overview.typeMap)

    // Until billManager emits, the bill id comes from the route, or null if the route has none.
    val billId: StateFlow<Bill.Id?> =
        billManager.currentBillId.toStateFlow(viewModelScope, route.billId?.let { Bill.Id(it) })

    val isEmbedded: Boolean = route.isEmbedded

    // Bill item waiting for the removal to be confirmed
    val emitUnableToPrintBillError = MutableStateFlow<BillItem?>(null)

    // Set while the quantity of the selected item is being changed
    val billItemFlow = MutableStateFlow(false)
    val quantityErrorFlow = MutableStateFlow(false)
    val accessDeniedFlow = MutableStateFlow(false)
    val removeBillFlow = MutableStateFlow(false)
    val markCartFlow = MutableStateFlow(false)

    // SALE is shown until both the bill and the splitting setting have emitted.
    val saleMode: StateFlow<SaleMode> =
        combine(billManager.bill, elreTroSettingsStorage.isEnabled) { bill, splittingEnabled ->
            elreTro.saleMode(bill, splittingEnabled)
        }.toStateFlow(viewModelScope, SaleMode.SALE)

    val billItems = MutableStateFlow<List<BillItem>>(emptyList())
    val billRows = MutableStateFlow<List<BillRow>>(emptyList())
    val dialogMessage = MutableStateFlow<DialogMessage?>(null)

    // Sharing is eager, so the selection is tracked from construction and not only while the UI
    // collects it.
    val selectedRow: StateFlow<BillRow.Item?> =
        billRows
            .map { rows -> rows.filterIsInstance<BillRow.Item>().firstOrNull { it.isSelected } }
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
                FenvaTec.SaleScreenDefault.Value.FAVORITE_PRODUCTS -> PagePosition.FAVORITES
                FenvaTec.SaleScreenDefault.Value.KEYBOARD -> PagePosition.ARTICLE_PLU_INPUT
            }
        )

    // Null ids are skipped, so the previous bill's permissions stay until the new bill's are
    // computed. mapLatest drops an unfinished lookup when the bill changes. Until the first result
    // arrives, all four permissions are granted.
    val permissions: StateFlow<BillPermissions> =
        billManager.currentBillId
            .filterNotNull()
            .mapLatest { id -> getBillItemSecondaryActionsUseCase(id) }
            .toStateFlow(viewModelScope, BillPermissions(true, true, true, true))

    // The initial state already carries the starting page, so the pager opens on the configured
    // page before the first combined emission.
    val uiState: StateFlow<OverviewScreenUiState> = run {
        val billItemUpdates = billManager.bill.map { bill -> bill.items }
        val billTotals = billManager.bill.map { bill -> bill.total }
        val hasSelectedRow = selectedRow.map { it != null }
        val billSummary =
            combine(billItemUpdates, billTotals, billItems) { items, total, currentItems ->
                Triple(items, total, currentItems)
            }
        val user = authRepository.state.map { it.user }
        val itemDiscountSettings = itemDiscountEnabledUseCase.remoteSettingsRepository
        // Item discount is offered only when item discount, price change and discounts are all
        // allowed. If any one is false, it is off.
        val isItemDiscountEnabled =
            combine(
                itemDiscountSettings.itemDiscountAllowed(),
                itemDiscountSettings.priceChangeAllowed(),
                itemDiscountSettings.discountsEnabled()
            ) { discountAllowed, priceChangeAllowed, discountsEnabled ->
                discountAllowed && priceChangeAllowed && discountsEnabled
            }
        val toolbarState =
            combineFlows(
                billManager.bill,
                hasSelectedRow,
                elreTro.state,
                permissions,
                remoteSettingsRepository.itemDetailSetting(),
                isItemDiscountEnabled,
                countryRepository.country,
                billItemFlow
            ) { bill, hasSelection, splittingState, billPermissions, itemDetailSetting, discountEnabled, country, isQuantityChanging ->
                ToolbarUiState(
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
            billManager.bill,
            user,
            billRows,
            billItemUpdates,
            billSummary,
            emitUnableToPrintBillError,
            quantityErrorFlow,
            accessDeniedFlow,
            infoMessageRepository.messages,
            page,
            dialogMessage,
            removeBillFlow,
            debouncedMarkCart,
            remoteSettingsRepository.catalogSetting(),
            countryRepository.country,
            toolbarState
        ) { bill, currentUser, rows, items, summary, itemToRemove, quantityError, accessDenied, infoMessage,
            currentPage, message, removeBill, markCart, catalogSetting, country, toolbar ->
            OverviewScreenUiState(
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
            OverviewScreenUiState(pagerState = PagerUiState(page.value))
        )
    }

    init {
        val routeBillId = route.billId
        // The route's bill is selected before any flow below reads the current bill.
        if (routeBillId != null) {
            billManager.selectBill(routeBillId)
        }
        val pendingAction = route.pendingAction
        if (pendingAction != null) {
            if (pendingAction is SaleRoute.PendingAction.Open) {
                viewModelScope.launch { navigate { Destination.PendingAction(pendingAction) } }
            } else if (pendingAction == SaleRoute.PendingAction.Notify) {
                dialogMessage.value = DialogMessage(messageRes = 2131755744)
            }
        }

        // Each bill id loads the items once, from the first emission of observeBill only. Because
        // billId is a StateFlow, the same id never re-emits, so billItems refreshes only when the
        // bill changes.
        billId
            .filterNotNull()
            .onEach { id ->
                billItems.value = billRepository.observeBill(id.value).firstOrNull()?.items.orEmpty()
            }.launchIn(viewModelScope)

        viewModelScope.launch { secondaryDisplayBillStatusObserver.observe() }

        // Item count of the previously seen bill, -1 until the first emission
        var previousItemCount = -1
        val itemCounts =
            billManager.currentBillId.mapLatest { id ->
                id?.let { billRepository.observeBill(it.value).firstOrNull()?.items?.size } ?: 0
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

    private suspend fun currentBillTable(): Bill.Table? {
        // This returns null when there is no bill id or no stored bill, and the table map then
        // opens with no table.
        val id = billId.first()?.value ?: return null
        val bill = billRepository.observeBill(id).firstOrNull()
        return bill?.table
    }

    private suspend fun processPayment(onFinished: () -> Unit) {
        val currentBillId = billManager.currentBillId()
        // With no current bill, payment cannot start, so the user is sent to the bill list.
        if (currentBillId == null) {
            navigate { Destination.Bills }
            return
        }
        if (billItems.value.isNotEmpty() || orderCreationInProgressUseCase(currentBillId)) {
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

            is BillAction.SelectPage -> {
                val current = page.value
                val selected = action.page
                if (current != selected) {
                    // This switches only if the page still holds the value read at tap time, so a
                    // change made in between is kept.
                    viewModelScope.launch { page.compareAndSet(current, selected) }
                }
            }

            is BillAction.SelectBillItem -> {
                val row = action.row
                if (row is BillRow.Item) {
                    // A child row selects its parent, so tapping any line of a composite item
                    // highlights the parent row. Exactly the rows whose billItemId matches are
                    // marked selected, and every other item row is cleared.
                    val selectedId = row.parentBillItemId ?: row.billItemId
                    billRows.value =
                        billRows.value.map { current ->
                            if (current is BillRow.Item) {
                                current.copy(isSelected = current.billItemId == selectedId)
                            } else {
                                current
                            }
                        }
                }
            }

            is BillAction.OpenBill -> {
                val id = action.billId
                viewModelScope.launch { billManager.selectBill(id) }
            }

            is BillAction.RemoveBillItem -> {
                val row = action.row
                if (row is BillRow.Item) {
                    val billItemId = row.billItemId
                    // While bill splitting is active, removing a row moves the item into the split
                    // instead. Only outside splitting does it go through the permission check and
                    // removal confirmation.
                    val handledBySplitting =
                        if (elreTro.state.value.isActive) {
                            elreTro.navigate { Destination.ElreTroItem(billItemId, true) }
                            elreTro.scope.launch { elreTro.moveItem(billItemId, true) }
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

    private fun handleOtherAction(action: BillAction) {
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

            BillAction.ParkBill ->
                viewModelScope.launch { processPayment { navigate { Destination.Parking } } }

            BillAction.ShowTables ->
                viewModelScope.launch {
                    val table = currentBillTable()
                    navigate { Destination.TableMap(table) }
                }

            BillAction.PrintBill ->
                viewModelScope.launch { billSectionBuilder.print() }

            BillAction.CloseGeneralErrorDialog ->
                dialogMessage.value = null

            BillAction.OpenDrawer ->
                drawer.openDrawer()

            BillAction.OpenLastBill ->
                viewModelScope.launch {
                    getLastUnfinishedBillIdUseCase()?.let { billManager.selectBill(it) }
                }

            is BillAction.RemoveBill -> {
                // The dialog flag is cleared immediately and does not wait for the deletion to
                // finish.
                viewModelScope.launch { deleteBillUseCase(action.reason) }
                removeBillFlow.value = false
            }

            BillAction.LorreRelClick ->
                viewModelScope.launch { billOrderRepository.sendOrder() }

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
            is ArticleEvent.ItemClick -> {
                val item = action.item
                if (item is CatalogItem.Named.Article) {
                    marking.addArticle(item.articleId)
                } else if (item is CatalogItem.Named.Group) {
                    marking.openedGroup.value = item
                } else if (item is CatalogItem.UncategorizedGroup || item == CatalogItem.BackButton) {
                    marking.openedGroup.value = null
                }
            }

            is ArticleEvent.ItemLongClick -> {
                val item = action.item
                if (item is CatalogItem.Named.Article) {
                    if (item.hasVariants) {
                        marking.scope.launch { marking.showVariants(item) }
                    } else {
                        marking.showDialog(MarkingDialog.ArticleDetail(item.articleId, null))
                    }
                }
            }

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
            else -> {}
        }
    }

    fun shiftSelectedItemQuantity(delta: Int) {
        // Only one quantity change runs at a time, and taps that arrive while the flag is set are
        // ignored. The same flag drives isQuantityChanging in the toolbar state, so the toolbar
        // reflects the change in flight.
        if (billItemFlow.compareAndSet(false, true)) {
            viewModelScope.launch {
                val item = selectedItem.value
                if (item != null) {
                    // The Int delta is added to the Double quantity, so 2.0 with a delta of -1
                    // asks for 1.0.
                    changeSelectedItemQuantity(item.quantity + delta)
                }
                billItemFlow.value = false
            }
        }
    }

    // The rules depend on the sign of the current quantity. A non-negative item takes a new
    // quantity only if it is positive. Any other target opens the removal prompt instead. For
    // example, 1.0 shifted by -1 gives 0.0 and asks for removal. A negative item takes only
    // negative targets, and anything else is dropped without a message.
    private suspend fun changeSelectedItemQuantity(quantity: Double) {
        val item = selectedItem.value ?: return
        if (!isNegativeQuantity(item.quantity)) {
            if (isPositiveQuantity(quantity)) {
                updateItemQuantity(item.id, quantity)
            } else {
                showItemDetail(item)
            }
        } else if (isNegativeQuantity(quantity)) {
            updateItemQuantity(item.id, quantity)
        }
    }

    // Without the remove permission this only shows the no-permission message. Otherwise the item
    // waits in emitUnableToPrintBillError until ConfirmRemoveBillItemDialog or
    // CancelRemoveBillItemDialog clears it.
    fun showItemDetail(item: BillItem) {
        if (!permissions.value.canRemoveItems) {
            infoMessageRepository.showNoPermissionMessage()
        } else {
            emitUnableToPrintBillError.value = item
        }
    }

    suspend fun updateItemQuantity(
        itemId: BillItem.Id,
        quantity: Double,
    ) {
        // The max, min and confirmation results do not apply the change. They open the
        // confirmation screen with the requested quantity and item, and success needs nothing
        // more.
        when (val result = updateBillItemQuantityUseCase(itemId, quantity)) {
            is QuantityUpdateFailed -> infoMessageRepository.showErrorMessage(result.message)
            QuantityNotAllowed -> infoMessageRepository.showQuantityNotAllowedMessage()
            MaxQuantityExceeded, MinQuantityExceeded, QuantityConfirmationRequired ->
                navigate { Destination.QuantityConfirmation(quantity, itemId) }
            UpdateBillItemQuantityUseCase.Result.Success -> {}
        }
    }
}
