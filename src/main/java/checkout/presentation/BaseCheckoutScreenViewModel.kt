package checkout.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.Bill
import app.bill.presentation.ErrorMessageMapper
import app.bill.presentation.ErrorState
import app.billpayment.event.PaymentEvent
import app.billpayment.event.PrintCopyAction
import app.billpayment.event.SkipCopyAction
import app.billprint.FdCopyQuery
import app.bills.discount.BillItemSource
import app.bills.discount.IsDraroNoEnabledUseCase
import app.bills.usecase.AddSelectedPaymentToBillUseCase
import app.bills.usecase.AllRequiredPaymentAddedUseCase
import app.bills.usecase.CheckoutUseCase
import app.bills.usecase.GetPaymentsForBillFlow
import app.bills.usecase.GetPaymentsForBillUseCase
import app.currency.MonetaryFormatter
import app.flow.isNegative
import bill.payment.BillPaymentCalculator
import app.status.LoadState
import app.bills.usecase.PaymentResult
import app.bills.usecase.PrintOutcome
import app.bills.usecase.SetPaymentCanceledUseCase
import app.bills.usecase.UpdateBillRoundingUseCase
import app.bills.usecase.checkoutCoroutine
import app.navigation2.SaleNavigatorForwarder
import app.navigation2.SetRouteNavigation
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelVmDelegateImpl
import app.rentevel.presentation.SaleAction
import app.rounding2.Category
import app.rounding2.Rounder
import app.routes.Route
import app.ui.toast.ToastMessenger
import bill.sections.BillSectionBuilder
import app.catalog2.BillItem
import checkout.model.BillPaymentUiState
import checkout.model.CheckoutPriceBarUiState
import checkout.model.CheckoutUiState
import checkout.model.CheckoutActions
import checkout.model.CheckoutEvent
import checkout.model.ShowErrorMessage
import checkout2.CheckoutAmountInputData
import checkout.model.PaymentOption
import checkout.model.TotalCheckoutAmount
import checkout.presentation.actions.CheckoutScreenActions
import inactivity.InactivityHandler
import ui.infomessage.InfoMessageUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.abs
import logging.LogEvent
import logging.LogEventHandler
import payment2.PaymentType
import remote.RemoteDataSource
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/** The checkout view model under the name the event lambdas use. */
typealias BaseCheckoutViewModel = BaseCheckoutScreenViewModel

/**
 * The checkout screen's shared state and actions; the compact and expanded layouts build their own
 * screen state from the flows here (see [observeState]).
 *
 * A payment is added through [processPayment]; once all required payments are on the bill the sale
 * is finished through the checkout use case, whose outcomes land in [pendingPayment].
 */
abstract class BaseCheckoutScreenViewModel internal constructor(
    val fdCopyQuery: FdCopyQuery,
    forwarder: SaleNavigatorForwarder,
    strategies: Rounder,
    internal val renteVelVmDelegate: RenteVelVmDelegateImpl,
    logger: terminal.PaymentTerminal,
    externalEventSource: ToastMessenger,
    savedStateHandle: SavedStateHandle,
    remainingAmountUseCase: RemainingAmountUseCase,
    paymentUseCase: PaymentUseCase,
    val ioCoroutineDispatcher: CoroutineDispatcher,
    rm: CoroutineScope,
    loader: RemoteDataSource,
    val addSelectedPaymentToBillUseCase: AddSelectedPaymentToBillUseCase,
    val allRequiredPaymentAddedUseCase: AllRequiredPaymentAddedUseCase,
    val checkoutUseCase: CheckoutUseCase,
    val getPaymentsForBillUseCase: GetPaymentsForBillUseCase,
    val setPaymentCanceledUseCase: SetPaymentCanceledUseCase,
    val updateBillRoundingUseCase: UpdateBillRoundingUseCase,
    val billSectionBuilder: BillSectionBuilder,
    val openDrawerVmDelegate: OpenDrawerVmDelegateImpl,
    dispatcher: InactivityHandler,
    payload: IsDraroNoEnabledUseCase,
    loader2: BillItemSource,
) : ViewModel(rm), CheckoutActions {

    val navigator: SaleNavigatorForwarder = forwarder
    val roundingProvider: Rounder = strategies
    val paymentTerminal: terminal.PaymentTerminal = logger
    val toastProvider: ToastMessenger = externalEventSource
    val remainingAmountToPayUseCase: RemainingAmountUseCase = remainingAmountUseCase
    val checkoutStateUseCase: PaymentUseCase = paymentUseCase
    val billManager: RemoteDataSource = loader
    val inactivityHandler: InactivityHandler = dispatcher
    val isDraroNoEnabledUseCase: IsDraroNoEnabledUseCase = payload
    val billItemSource: BillItemSource = loader2
    val checkoutDataSource: UpdateBillRoundingUseCase = updateBillRoundingUseCase

    private val checkoutRoute = savedStateHandle.toRoute<SaleRoute.Checkout>(SaleRoute.Checkout.typeMap)

    /** The bill being paid, handed over in the checkout route. */
    val billId: Bill.BillId = checkoutRoute.billId
    val orderId: String = billId.value

    /** Payment types offered for this bill. */
    val receiptFlow = MutableStateFlow<List<PaymentType>>(emptyList())

    /** Payments already on the bill, each with its selection flag. */
    val billPaymentsFlow = MutableStateFlow<List<BillPaymentUiState>>(emptyList())

    /** The bill's total including discounts. */
    val totalAmountState = MutableStateFlow(0.0)

    /** What is left to pay: the total less the payments on the bill. */
    val remainingAmountState = MutableStateFlow(0.0)

    /** The option chosen in the payment panel, or null. */
    val actionItemState = MutableStateFlow<PaymentOption?>(null)

    /** The payment type behind the chosen option. */
    val selectedPaymentType: StateFlow<PaymentType?> = actionItemState
        .map { (it as? PaymentOption.PaymentTypeOption)?.paymentType }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The rounded amount to pay with the chosen type, for the amount input. */
    val summaryFlow: Flow<TotalCheckoutAmount?> = selectedPaymentType.map { type ->
        type?.let { TotalCheckoutAmount(remainingAmountFor(it.type), it) }
    }

    /** The rounding difference of a cash payment of the remaining amount, or null when there is none. */
    val cashRoundingFlow: Flow<Double?> = remainingAmountState.map { remaining ->
        roundingProvider.round(remaining, Category.CASH).delta.takeIf { it != 0.0 }
    }

    /** The bill's sale items, as the expanded layout lists them. */
    val cartItemsFlow = MutableStateFlow<List<BillItem>>(emptyList())
    val billStateFlow: StateFlow<List<BillItem>> get() = cartItemsFlow

    val priceBarFlow = MutableStateFlow(CheckoutPriceBarUiState())
    val hasDocumentDiscountFlow = MutableStateFlow(false)
    val messageFlow = MutableStateFlow<InfoMessageUiState?>(null)
    val isLoadingFlow = MutableStateFlow(false)
    val isEnabledFlow = MutableStateFlow(true)
    val isPreliminaryFlow = MutableStateFlow(false)
    val checkoutEventFlow = MutableStateFlow<CheckoutEvent?>(null)
    val externalTerminalConfirmationFlow = MutableStateFlow(false)

    /** The latest outcome of finishing the sale, until the screen has dealt with it. */
    val pendingPayment = MutableStateFlow<PrintOutcome?>(null)

    /** A card payment the terminal did not confirm, waiting for the cashier's confirmation. */
    val cashPaymentState = MutableStateFlow<PaymentType?>(null)

    /** A cash payment covering the rest of the bill, waiting for confirmation. */
    internal val cashPaymentAmount = MutableStateFlow<CashPaymentAmountToConfirm?>(null)

    /** Raised when leaving a checkout with items needs the cashier's confirmation. */
    val confirmState = MutableStateFlow(false)

    val lastDocumentCopyInProgress = MutableStateFlow(false)

    private val logger by lazy { LogEventHandler("Checkout") }

    /** The fiscal module's copy of the last document ([LastDocumentCopyConfirmation]). */
    fun printLastDocumentCopyUseCase() = fdCopyQuery.fetchFdCopy()

    /** Logs an outcome of the checkout's own work (the last document copy's print). */
    fun stateChannel(event: () -> LogEvent) = logger(event)

    init {
        // The bill's total and lock follow the stored bill; what is left to pay follows the total
        // and the payments on it.
        viewModelScope.launch {
            checkoutUseCase.billRepository.observeBill(orderId).collect { bill ->
                if (bill != null) {
                    totalAmountState.value = bill.totalSumIncDisc
                    isPreliminaryFlow.value = bill.isPreliminaryLocked
                }
            }
        }
        viewModelScope.launch {
            combine(totalAmountState, billPaymentsFlow) { total, payments ->
                total - checkoutStateUseCase.calculateTotal(payments)
            }.collect { remainingAmountState.value = it }
        }
        // The payment types that this bill may be paid with.
        viewModelScope.launch {
            GetPaymentsForBillFlow(getPaymentsForBillUseCase.paymentRepository.paymentTypesFlow, getPaymentsForBillUseCase, orderId)
                .collect { if (it is LoadState.Success) receiptFlow.value = it.data }
        }
        // The payments on the bill; a payment keeps its selection while it stays on the bill.
        viewModelScope.launch {
            checkoutUseCase.billLocalSource.getBillPayments(billId).collect { payments ->
                val selected = billPaymentsFlow.value.filter { it.selected }.map { it.billPayment.id }
                billPaymentsFlow.value = payments.orEmpty().map { BillPaymentUiState(it, it.id in selected) }
            }
        }
        // The bill's items, in its order sections.
        viewModelScope.launch {
            checkoutUseCase.billCoordinator.getItemsFlow(orderId).collect { items ->
                cartItemsFlow.value = BillSectionBuilder.buildBillSections(null, items.orEmpty(), emptyList())
            }
        }
        // A printed sale goes to the screen as the outcome collector takes a finished copy question:
        // a copy to ask for (printing on request), else the checkout is left (navigateToReturn); a failure
        // as the collector's message of it (ShowErrorMessage).
        viewModelScope.launch {
            pendingPayment.filter { it is PrintOutcome.Success.Printed || it is PrintOutcome.CheckoutResultFailure }
                .map { if (it is PrintOutcome.Success.Printed) PrintOutcome.DocumentCopy.Finished(it.copyPrinted) else it }
                .collect(CheckoutUiStateCollector(FlowCollector { it?.event?.let { event -> checkoutEventFlow.value = event } }, this@BaseCheckoutScreenViewModel))
        }
        // The drawer short of the sale's cash: the message that the document detail gives it (ErrorMessageMapper).
        viewModelScope.launch {
            pendingPayment.filter { it == PrintOutcome.InsufficientFundsInDrawer }.collect {
                checkoutEventFlow.value = ShowErrorMessage(ErrorMessageMapper()(ErrorState.InsufficientFundsInDrawer, null, LoadState.Loading)!!)
            }
        }
        // The price bar: the total, what is paid and what is left.
        viewModelScope.launch {
            combine(totalAmountState, remainingAmountState, checkoutUseCase.billRepository.observeBill(orderId)) { total, remaining, bill ->
                CheckoutPriceBarUiState(
                    totalAmount = MonetaryFormatter.formatMonetary(total),
                    totalAmountReceived = MonetaryFormatter.formatMonetary(total - remaining),
                    totalAmountRemaining = MonetaryFormatter.formatMonetary(remaining),
                    isPositiveRemaining = remaining > 0.0,
                    rounding = bill?.rounding?.let { MonetaryFormatter.formatMonetary(it) }.orEmpty(),
                )
            }.collect { priceBarFlow.value = it }
        }
    }

    /** The screen state of the layout in use. */
    abstract fun observeState(): StateFlow<CheckoutUiState>

    open fun onPaymentTypeSelected(paymentType: PaymentType) {}

    open fun onPaymentStarted() {}

    open fun onCartCleared() {}

    /** Called when the screen comes back; the layouts that preselect a payment option override it. */
    open fun onResume() {}

    /** The amount left to pay with [method], rounded for its category. */
    fun remainingAmountFor(method: PaymentType.PaymentMethod): Double =
        remainingAmountToPayUseCase(totalAmountState.value, totalAmountState.value - remainingAmountState.value, method.category())

    fun selectPaymentOption(option: PaymentOption?) {
        actionItemState.value = option
    }

    /**
     * Adds a payment of [amount] (null: the rest of the bill) with [paymentMethod] to the bill, and
     * finishes the sale once every required payment is on it.
     */
    suspend fun processPayment(paymentMethod: PaymentType, amount: Double?, index: Int) {
        onPaymentStarted()
        isLoadingFlow.value = true
        try {
            val result = addSelectedPaymentToBillUseCase.addSelectedPayment(orderId, paymentMethod, amount, index)
            if (result is PaymentResult.Success) {
                actionItemState.value = null
                if (allRequiredPaymentAddedUseCase(orderId)) finishCheckout()
            }
        } finally {
            isLoadingFlow.value = false
        }
    }

    /** Finishes the sale: runs the checkout and hands each outcome to the screen. */
    suspend fun finishCheckout() {
        flow { checkoutCoroutine(checkoutUseCase, billId) }
            .onCompletion { isLoadingFlow.value = false }
            .collect(CheckoutFlowCollector(this))
    }

    /** Goes on with the outcome the error dialog held back: tries to finish the sale again. */
    suspend fun resumePendingPayment() {
        pendingPayment.value = null
        finishCheckout()
    }

    /** Pays the cash that waited for the cashier's confirmation, with the bill's cash payment type. */
    fun confirmCashPayment() {
        val pending = cashPaymentAmount.value ?: return
        cashPaymentAmount.value = null
        val cash = receiptFlow.value.firstOrNull { it.type == PaymentType.PaymentMethod.CASH } ?: return
        viewModelScope.launch { processPayment(cash, pending.cashPaymentToAdd, 1) }
    }

    /** Drops the payments waiting on the screen. */
    fun clearPayments() {
        cashPaymentState.value = null
        cashPaymentAmount.value = null
        actionItemState.value = null
    }

    /** Goes to [route] (the sale) and pops the sale's graph, the checkout with it, as leaving for the sale does. */
    suspend fun navigateTo(route: Route) {
        navigator.emitBlock(route, SetRouteNavigation(SaleRoute, true))
    }

    /** Leaves the finished checkout for where its route says (the sale, home, the invoice, ...). */
    suspend fun navigateToReturn() {
        val bill = checkoutUseCase.billRepository.observeBill(orderId).first()
        val type = bill?.type
        // The finished bill is no longer the sale's: the sale that opens next starts a new one (UserSessionGuard).
        if (billManager.getAccessToken() == orderId) billManager.setAccessToken(null)
        // The sale's popup (ArgumentDataProcessor): a return's payments paid out, else the change for cash paid beyond the bill.
        val payments = checkoutUseCase.billLocalSource.getBillPayments(billId).first().orEmpty()
        val data = bill?.let {
            if (it.totalSumIncDisc.isNegative()) SaleRoute.CheckoutSuccessData(abs(payments.sumOf { p -> p.total }), SaleRoute.CheckoutReturnType.TO_BE_PAID_OUT)
            else SaleRoute.CheckoutSuccessData(BillPaymentCalculator.calculateOverpayment(payments, it, roundingProvider), SaleRoute.CheckoutReturnType.TO_BE_RETURNED)
        }
        navigator.navigateAfterCheckout(checkoutRoute.afterCheckoutDestination, type, SaleRoute.CheckoutResult.Success(data))
    }

    /** After a finished sale: forget its outcome and leave the checkout. */
    suspend fun onSuccessCheckoutResult() {
        pendingPayment.value = null
        navigateToReturn()
    }

    fun onBack() {
        viewModelScope.launch { CancelCheckoutAction(this@BaseCheckoutScreenViewModel)() }
    }

    override fun onEvent(event: PaymentEvent) = onAction(event)

    override fun onAmountChanged(amount: Double?) {
        val type = selectedPaymentType.value ?: return
        onAction(PaymentEvent.TotalCheckoutAmountInputConfirm(type, amount?.let { CheckoutAmountInputData(it) }))
    }

    fun onAction(event: PaymentEvent) {
        viewModelScope.launch {
            when (event) {
                is PaymentEvent.SelectBasicPayment -> {
                    selectPaymentOption(event.item)
                    // The phone layout's panel turns to the amount input of the chosen type.
                    (event.item as? PaymentOption.PaymentTypeOption)?.let { onPaymentTypeSelected(it.paymentType) }
                    // "Other" turns it to the other (non-basic) payment types.
                    if (event.item == PaymentOption.OtherPaymentOption) onCartCleared()
                }
                is PaymentEvent.SelectPaymentType -> SelectPaymentTypeCoroutine(this@BaseCheckoutScreenViewModel, event.paymentType, event.value, 1)(this)
                is PaymentEvent.RemoveBillPayment -> RemoveBillPaymentCoroutine(this@BaseCheckoutScreenViewModel, event.billPaymentUiState)(this)
                is PaymentEvent.SelectBillPayment -> billPaymentsFlow.value = billPaymentsFlow.value.map {
                    it.copy(selected = it.billPayment.id == event.billPaymentUiState.billPayment.id)
                }
                is PaymentEvent.TotalCheckoutAmountInputConfirm -> processPayment(event.paymentType, event.inputData?.amount, 1)
                PaymentEvent.CancelPayment -> CancelCheckoutAction(this@BaseCheckoutScreenViewModel)()
                PaymentEvent.AddDiscount -> ApplyDiscountAction(this@BaseCheckoutScreenViewModel)()
                PaymentEvent.LorreRelClick -> NavigateToLorreRelSettings(this@BaseCheckoutScreenViewModel)()
                PaymentEvent.OpenDrawer -> openDrawerVmDelegate.openDrawer()
                // The copy question after a sale printed with copies on request: print the copy, or leave without it.
                PrintCopyAction -> { checkoutEventFlow.value = null; LastDocumentCopyConfirmation(this@BaseCheckoutScreenViewModel)(this) }
                SkipCopyAction -> { checkoutEventFlow.value = null; CancelRequestLastDocumentCopyDialogAction(this@BaseCheckoutScreenViewModel)() }
                else -> onResume()
            }
        }
    }

    internal fun onAction(action: CheckoutScreenActions) {
        viewModelScope.launch {
            when (action) {
                CheckoutScreenActions.OnCloseClicked -> CancelCheckoutAction(this@BaseCheckoutScreenViewModel)()
                CheckoutScreenActions.OnPaymentErrorConfirmed -> ConfirmCheckoutErrorDialogAction(this@BaseCheckoutScreenViewModel)()
                CheckoutScreenActions.OnPaymentErrorDismissed -> CancelCheckoutErrorDialogAction(this@BaseCheckoutScreenViewModel)()
                CheckoutScreenActions.OnRetryClicked -> resumePendingPayment()
                CheckoutScreenActions.OnPaymentsRemovalConfirmed -> {
                    setPaymentCanceledUseCase(orderId)
                    checkoutEventFlow.value = null
                }
                CheckoutScreenActions.OnConfirmationAccepted -> {
                    confirmState.value = false
                    navigator.emitObject()
                }
                else -> checkoutEventFlow.value = null
            }
        }
    }

    /** The snackbar's action dismisses the message it showed. */
    fun onAction(action: ScreenAction) {
        checkoutEventFlow.value = null
    }

    internal fun onRenteVelAction(action: RenteVelAction) = renteVelVmDelegate.onAction(action)

    internal fun handleSaleAction(action: SaleAction) {
        viewModelScope.launch { ApplyDiscountAction(this@BaseCheckoutScreenViewModel)() }
    }
}

/** The rounding category of a payment method: cash and card have their own, the rest share one. */
internal fun PaymentType.PaymentMethod.category(): Category = when (this) {
    PaymentType.PaymentMethod.CASH -> Category.CASH
    PaymentType.PaymentMethod.CARD -> Category.CARD
    else -> Category.OTHER
}

/** The snackbar's action on the checkout screen. */
data object ScreenAction
