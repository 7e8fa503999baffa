/*
 * Runs the checkout screen for one bill. It merges bill items, payment options, the due amount and
 * local flags into one CheckoutUiState. It also turns payment choices into calls on injected use
 * cases and navigation events. Cash first passes a fiscal-module status check, while card and QR
 * submit the due amount at once. A watcher started in init compares recorded payments with the
 * rounded total; once the bill counts as paid, it waits for the checkout outcome and routes to
 * success, failure or help. _selectedPaymentMethod works as a lock that each navigation helper
 * releases.
 */
package checkout3

import app.bill.BillItem
import app.billing.update.RemoveBillItemUseCase
import app.billing.update.UpdateBillItemQuantityUseCase
import app.billing4.IsBillEmptyUseCase
import app.billprint.PrintUnfinishedChangeUseCase
import app.bills.MappingFlow
import app.bills.rounding.BillPaymentsRounding
import app.bills.usecase.AddSelectedPaymentToBillUseCase
import app.bills.usecase.CheckoutUseCase
import app.bills.usecase.GetPaymentsForBillFlow
import app.bills.usecase.PaymentResult
import app.bills.usecase.PrintOutcome
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.events.EventSink
import app.payment.error.CallForAssistance
import app.payment.inactivity.InactivityViewModel
import app.status.PaymentError
import checkout.ui2.CheckoutUiState
import change.ChangeCalculator
import fiscal.CheckFrStatUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import logging.LogEventHandler
import payment.ChangeFailureInfo
import payment.PaymentData
import payment.PrinterFailure
import payment.checkout.CheckoutBillItemsFlatMapContinuation
import payment.checkout.CheckoutDependencies
import payment.checkout.PaymentOptionsDependencies
import payment.checkout.PaymentOptionsFlow
import payment2.PaymentType
import remote.RemoteDataSource
import sk.aldatra.kit.mode.payment.PaymentRoute
import kotlin.math.abs

/**
 * Pause in milliseconds (1000, one second) taken before routing after a printer failure, a cashier
 * error or a failed cash submission during cash payment.
 */
private const val CASH_PAYMENT_BUFFER_TIME = 1000L

/**
 * Every use of billId binds the model to a single bill. includeVat and isRestricted go to the
 * bill-items continuation, and isRestricted also decides whether payment options start shown.
 */
class CheckoutViewModel(
    val billManager: RemoteDataSource,
    private val paymentRepository: AddSelectedPaymentToBillUseCase,
    private val receiptRepo: CheckoutUseCase,
    private val totalCalculator: BillPaymentsRounding,
    checkoutDependencies: CheckoutDependencies,
    paymentOptionsDependencies: PaymentOptionsDependencies,
    private val cardPaymentService: PrintUnfinishedChangeUseCase,
    private val changeCalculator: ChangeCalculator,
    private val billStorage: UpdateBillItemQuantityUseCase,
    private val navigationManager: EventSink,
    private val paymentProcessor: CheckFrStatUseCase,
    internal val billStore: RemoveBillItemUseCase,
    internal val analyticsTracker: IsBillEmptyUseCase,
    val billId: String,
    includeVat: Boolean,
    val isRestricted: Boolean,
) : InactivityViewModel(navigationManager) {

    /**
     * Takes the three per-screen values that the remaining constructor parameters do not carry.
     */
    interface CheckoutViewModelFactory {
        fun create(billId: String, includeVat: Boolean, isRestricted: Boolean): CheckoutViewModel
    }

    private val loggerLazy = lazy { LogEventHandler("CheckoutViewModel") }
    /**
     * Delegates to the lazy above, so the LogEventHandler is created on the first log call; later
     * calls reuse that instance.
     */
    private val getEventSink by loggerLazy

    /**
     * Cash amount offered for entry, shown as totalCashToPay; set from the due amount when the
     * status check lets cash start.
     */
    private val _paymentState = MutableStateFlow<Double?>(null)
    /**
     * Feeds removeBillDialogVisible in the state.
     */
    private val _isPaymentCompleted = MutableStateFlow(false)
    /**
     * True only while the fiscal status check in processPaymentSelection is running.
     */
    private val _isGlobalLoading = MutableStateFlow(false)
    /**
     * Bill item offered for removal; null means no item is shown for removal.
     */
    private val _showPaymentBlockingError = MutableStateFlow<BillItem.BillItemId?>(null)

    /**
     * Non-null while a payment is under way. onPaymentRequested ignores new requests while it is
     * set, and the navigation helpers reset it through clearPaymentStatus.
     */
    internal val _selectedPaymentMethod =
        MutableStateFlow<PaymentType.PaymentMethod?>(null)

    /**
     * Payment options start hidden for restricted bills and visible otherwise.
     */
    private val _isSubmitEnabled = MutableStateFlow(!isRestricted)

    /**
     * Collected only while subscribed and null until getSettings first emits, so every reader of
     * .value must handle null.
     */
    private val dueAmountState: StateFlow<Double?> =
        billManager.getSettings().stateInWhileSubscribed(viewModelScope, null)


    /**
     * Each emission of any of the nine sources rebuilds the whole CheckoutUiState. The second
     * argument of stateInWhileSubscribed is the value seen before the combined flow produces
     * anything: empty lists, no amounts and options visible.
     */
    val state: StateFlow<CheckoutUiState> =
        combine9Flows(
            checkoutDependencies.amountFormatter.observeBill(billId)
                .flatMapLatest(CheckoutBillItemsFlatMapContinuation(checkoutDependencies, billId, includeVat, isRestricted)),
            PaymentOptionsFlow(
                MappingFlow(
                    GetPaymentsForBillFlow(
                        paymentOptionsDependencies.configuration.paymentRepository.paymentTypesFlow,
                        paymentOptionsDependencies.configuration,
                        billId
                    ), 1
                ),
                paymentOptionsDependencies
            ),
            dueAmountState,
            _paymentState,
            _selectedPaymentMethod,
            _isGlobalLoading,
            _isSubmitEnabled,
            _showPaymentBlockingError,
            _isPaymentCompleted
        ) { billItemsResult, paymentOptions, dueAmount, paymentResponse, selectedPaymentMethod, isGlobalLoading, isSubmitEnabled, errorItemId, isPaymentCompleted ->
            CheckoutUiState(
                checkoutBillItems = billItemsResult,
                paymentOptions = paymentOptions,
                totalAmountToPay = dueAmount?.let { MonetaryFormatter.formatMonetary(it) },
                totalCashToPay = paymentResponse,
                processingPayment = selectedPaymentMethod,
                isLoading = isGlobalLoading,
                paymentOptionsVisible = isSubmitEnabled,
                billItemIdToRemove = errorItemId,
                removeBillDialogVisible = isPaymentCompleted
            )
        }.stateInWhileSubscribed(
            viewModelScope,
            CheckoutUiState(
                checkoutBillItems = emptyList(),
                paymentOptions = emptyList(),
                totalAmountToPay = null,
                totalCashToPay = null,
                processingPayment = null,
                isLoading = false,
                paymentOptionsVisible = true,
                billItemIdToRemove = null,
                removeBillDialogVisible = false
            )
        )

    init {
        // Set before the watchers start, because routePaymentResult reads the token back and
        // returns without routing when it is null.
        billManager.setAccessToken(billId)

        // Routes the checkout result once the bill is fully paid.
        combine(
            billManager.getStore(),
            billManager.getCache(),
            billManager.getSettings()
        ) { storeItems, cacheItems, discount ->
            val items = storeItems.orEmpty()
            val cache = cacheItems.orEmpty()
            // The rounded total uses the third flow, the same source that backs dueAmountState.
            val total = totalCalculator.computeForBillPayments(discount, items)
            val hasPayments = cache.isNotEmpty() || discount != 0.0
            val billEmpty = items.isEmpty()
            // Example: a rounded total of 10.0 and a calculateChange result of -10.0 give abs
            // values 10.0 >= 10.0, so the bill counts as paid; with -9.5 it does not.
            val paidEnough = abs(changeCalculator.calculateChange(items)) >= abs(total.rounded)
            // Paid needs all three conditions: some payment record or a nonzero third value, at
            // least one item, and coverage of the total.
            hasPayments && !billEmpty && paidEnough
        }.distinctUntilChanged()
            .onEach { completed ->
                if (completed) {
                    // distinctUntilChanged makes this run once per change to true, so repeated
                    // paid emissions do not start a second routing.
                    routePaymentResult()
                }
            }
            .launchIn(viewModelScope)

        // A null method restarts the inactivity timer. A running payment cancels the pending timer
        // job when inactivity is enabled, so it cannot time out mid-payment.
        _selectedPaymentMethod.onEach { method ->
            if (method == null) {
                startInactivityTimer()
            } else if (isInactivityEnabled()) {
                inactivityJob?.cancel()
            }
        }.launchIn(viewModelScope)
    }

    private fun clearPaymentStatus() {
        // Releases the payment lock. The init watcher then sees null and restarts the inactivity
        // timer.
        _selectedPaymentMethod.value = null
    }

    /**
     * Reloads the bill page, shows the out-of-paper route, then releases the lock.
     */
    private suspend fun navigateToPaymentRoute() {
        billManager.loadPage()
        navigationManager.emitBlock(PaymentRoute.OutOfPaperError)
        clearPaymentStatus()
    }

    /**
     * Reloads the bill page and shows the checkout failure route before releasing the lock.
     */
    private suspend fun navigateBack() {
        billManager.loadPage()
        navigationManager.emitBlock(PaymentRoute.CheckoutPaymentFailure)
        clearPaymentStatus()
    }

    /**
     * Unlike the failure helpers, this does not reload the page. isOutOfPaper is passed straight
     * into the success route.
     */
    private suspend fun navigateToBillDetail(isOutOfPaper: Boolean) {
        navigationManager.emitBlock(
            PaymentRoute.CheckoutPaymentSuccess(isOutOfPaper),
            NavigateToPaymentRoute.PAYMENT_ROUTE
        )
        clearPaymentStatus()
    }

    /**
     * Shows the document-copy failure route and releases the lock.
     */
    private suspend fun navigateToHelp() {
        navigationManager.emitBlock(
            PaymentRoute.PrintDocumentCopyFailure,
            NavigateToPaymentRouteAlt.PAYMENT_ROUTE_ALT
        )
        clearPaymentStatus()
    }

    /**
     * The loading flag covers only the status call and is cleared before any route is emitted.
     * Failure results navigate without setting a method, so the lock stays free.
     */
    private suspend fun processPaymentSelection() {
        _isGlobalLoading.value = true
        val status = paymentProcessor()
        _isGlobalLoading.value = false
        when (status) {
            CheckFrStatUseCase.FrStatResult.NATIVE_PROTOCOL_COMMUNICATION_ERROR ->
                navigationManager.emitBlock(PaymentRoute.NativeProtocolCommunicationFailed)

            CheckFrStatUseCase.FrStatResult.OUT_OF_PAPER ->
                navigationManager.emitBlock(PaymentRoute.OutOfPaperError)

            CheckFrStatUseCase.FrStatResult.BLOCKED_BY_FAILED_DOCUMENT ->
                navigationManager.emitBlock(CallForAssistance)

            CheckFrStatUseCase.FrStatResult.Z_REPORT_REQUIRED,
            CheckFrStatUseCase.FrStatResult.SUCCESS -> {
                // Only a ready module (a required Z report included) proceeds to cash entry, prefilled with the
                // current due amount. The prefill is null if settings have not emitted yet.
                _selectedPaymentMethod.value = PaymentType.PaymentMethod.CASH
                _paymentState.value = dueAmountState.value
            }
        }
    }

    /**
     * Returns without printing when no due amount has arrived yet. Otherwise it passes the due
     * amount and the three change figures to the print use case and only logs a failure.
     */
    private suspend fun calculateSplit(chargeInfo: ChangeFailureInfo) {
        val value = dueAmountState.value ?: return
        val result = cardPaymentService(
            value,
            chargeInfo.paidTotal,
            chargeInfo.changeGiven,
            chargeInfo.changeToGive,
        )
        when (result) {
            is PrintUnfinishedChangeUseCase.PrintResult.Success -> Unit
            is PrintUnfinishedChangeUseCase.PrintResult.Failure ->
                getEventSink(PrintUnfinishedChangeErrorLog(result, chargeInfo))
        }
    }

    /**
     * True only for PaymentResult.Success. The other two results are logged and reported as false,
     * and callers treat false as a failed payment.
     */
    private suspend fun submitPayment(paymentType: PaymentType, amount: Double): Boolean =
        when (
            val result =
                paymentRepository.addSelectedPayment(
                    billId,
                    paymentType,
                    amount,
                    1
                )
        ) {
            is PaymentResult.Success -> true
            is PaymentResult.CustomAmountRequired,
            is PaymentResult.CombinationResult ->
                {
                    getEventSink(PaymentErrorMessageLambda(result))
                    false
                }
        }

    /**
     * Entry point for a chosen option. Cash goes through the status check first. Card and QR take
     * the lock at once and submit the full due amount. A successful submission is routed later by
     * the init watcher, not here.
     */
    suspend fun onPaymentRequested(paymentMethod: PaymentType) {
        if (_selectedPaymentMethod.value != null) {
            getEventSink(PaymentOptionIgnoredLog(paymentMethod, this))
            return
        }
        when (paymentMethod.type) {
            PaymentType.PaymentMethod.CASH ->
                processPaymentSelection()
            PaymentType.PaymentMethod.CARD, PaymentType.PaymentMethod.QR_PAYMENT -> {
                _selectedPaymentMethod.value = paymentMethod.type
                val value = dueAmountState.value
                if (value != null) {
                    val accepted = submitPayment(paymentMethod, value)
                    if (accepted.not()) {
                        // A rejected card or QR payment goes to the failure route, which also
                        // releases the lock.
                        navigateBack()
                    }
                }
            }
            else ->
                getEventSink(UnexpectedPaymentTypeLog(paymentMethod))
        }
    }

    /**
     * The steps run in a fixed order: record unfinished change, then stop on a printer failure,
     * then stop on a cashier error, and only then submit the cash amounts.
     */
    suspend fun processCashPayment(paymentData: PaymentData) {

        paymentData.changeFailureInfo?.let { change ->
            calculateSplit(change)
        }

        // After the pause, the three listed printer failures each get their own route. Any other
        // value only releases the lock.
        paymentData.frStatFailureInfo?.let {
            getEventSink(FrStatFailureLog(it))
            delay(CASH_PAYMENT_BUFFER_TIME)
            when (it) {
                PrinterFailure.NATIVE_PROTOCOL_COMMUNICATION_ERROR ->
                    navigationManager.emitBlock(PaymentRoute.NativeProtocolCommunicationFailed)

                PrinterFailure.OUT_OF_PAPER ->
                    navigationManager.emitBlock(PaymentRoute.OutOfPaperError)

                PrinterFailure.BLOCKED_BY_FAILED_DOCUMENT ->
                    navigationManager.emitBlock(CallForAssistance)

                else -> Unit
            }
            clearPaymentStatus()
            return
        }

        if (paymentData.error != null) {
            // The method is set again so the lock holds during the pause before the failure route.
            _selectedPaymentMethod.value = PaymentType.PaymentMethod.CASH
            delay(CASH_PAYMENT_BUFFER_TIME)
            getEventSink(CashierPaymentErrorLog(paymentData))
            navigateBack()
            clearPaymentStatus()
            return
        }

        var hasFailure = false

        // Each cash amount is submitted separately, and one rejection does not stop the others.
        paymentData.cashPayments.forEach { cash ->
            val accepted = submitPayment(
                PaymentType(type = PaymentType.PaymentMethod.CASH),
                cash.value
            )
            if (accepted.not()) {
                hasFailure = true
            }
        }


        // hasFailure can only be true after at least one submission, so reduce below always gets a
        // non-empty list. If every submission succeeds, nothing routes here, and the init watcher
        // takes over.
        if (hasFailure) {
            delay(CASH_PAYMENT_BUFFER_TIME)
            val paidAmount = paymentData.cashPayments.map { it.value }
                .reduce { paidSum, total -> paidSum + total }
            // Example: payments of 5.0 and 2.0 give paidTotal 7.0, changeGiven 0.0 and
            // changeToGive 7.0, which is printed as unfinished change.
            val change = ChangeFailureInfo(
                paidTotal = paidAmount,
                changeGiven = 0.0,
                changeToGive = paidAmount,
            )
            calculateSplit(change)
            navigateBack()

        }
    }

    /**
     * Sends the bill request, reloads the page, emits the end event and releases the lock, in that
     * order.
     */
    suspend fun loadCheckoutData() {
        billManager.sendRequest()
        billManager.loadPage()
        navigationManager.emitEnd()
        clearPaymentStatus()
    }

    /**
     * Unlike loadCheckoutData, this sends no request and leaves the lock as it is.
     */
    suspend fun refreshBill() {
        billManager.loadPage()
        navigationManager.emitEnd()
    }

    private suspend fun routePaymentResult() {
        val billToken = billManager.getAccessToken() ?: return
        // Acts on the checkout's outcome once its progress is over. Later updates do not re-route.
        val receipt = receiptRepo.observeBill(billToken).first { it !is PrintOutcome.Progress && it != PrintOutcome.PrintingStarted }
        // Completed, success and copy-printer-unavailable all go to the success route, with the
        // out-of-paper flag true only for the last one. Idle does nothing and leaves the lock set.
        when (receipt) {
            is PrintOutcome.PrintCompleted, is PrintOutcome.Success, PrintOutcome.CopyPrinterUnavailable ->
                navigateToBillDetail(receipt == PrintOutcome.CopyPrinterUnavailable)

            is PrintOutcome.CheckoutResultFailure -> {
                getEventSink(CheckoutFailureLog(receipt))
                when {
                    // Only an out-of-paper blocking error gets its own route. Every other checkout
                    // failure goes to the general failure route.
                    receipt.failureType is PaymentError.PaymentBlockingError.OutOfPaper ->
                        navigateToPaymentRoute()

                    else ->
                        navigateBack()
                }
            }

            is PrintOutcome.HelpRequested ->
                navigateToHelp()

            is PrintOutcome.Idle -> Unit

            else -> {
                // Any other outcome is logged and handled as a failure.
                getEventSink(UnexpectedCheckoutStatus(receipt))
                navigateBack()
            }
        }
    }

    /** The screen's state. */
    val uiState: StateFlow<CheckoutUiState> get() = state

    // The action handler's names for the state's flows: the item asked to be removed, the cancel
    // dialog, the payment options and the cash amount to take.
    internal val errorState get() = _showPaymentBlockingError
    internal val isLoading get() = _isPaymentCompleted
    internal val isPaymentSelectionShown get() = _isSubmitEnabled
    internal val amountDue get() = _paymentState

    /** A bill that the customer builds (several items allowed) asks before Back cancels it. */
    internal val isBackConfirmationEnabled get() = isRestricted

    /** Each action is handled in its own coroutine ([checkoutOnAction]). */
    fun onAction(action: CheckoutAction) {
        // Each call starts a separate coroutine in viewModelScope, so actions are not queued and
        // may overlap. All of them are cancelled when the view model is cleared.
        viewModelScope.launch { checkoutOnAction(action) }
    }

    internal suspend fun updateBillItemQuantity(billItemId: BillItem.BillItemId, quantity: Double) {
        // Passes the id and the new quantity unchanged to the update use case.
        billStorage(billItemId, quantity)
    }

    /**
     * Goes through the selected-method guard in onPaymentRequested.
     */
    internal suspend fun onPaymentOptionClick(paymentOption: PaymentType) = onPaymentRequested(paymentOption)

    /** Back to the screen that added the last item, to add another. */
    internal suspend fun onAddNewItem() = navigationManager.emitEnd()

    /**
     * Calls the status check directly, without the selected-method guard that onPaymentOptionClick
     * applies.
     */
    internal suspend fun onCashPaymentSelected() = processPaymentSelection()

    internal suspend fun onCashPaymentResult(paymentData: PaymentData) = processCashPayment(paymentData)

    /**
     * Prints unfinished change through calculateSplit and is skipped while the due amount is null.
     */
    internal suspend fun printUnfinishedChange(chargeInfo: ChangeFailureInfo) = calculateSplit(chargeInfo)
}
