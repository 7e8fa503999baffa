/*
 * Assembles the expanded checkout screen's single UI state and picks a default payment option.
 * Payment types, the selected option and the remaining amount feed the right-pane data. Pending
 * bill items, loading, checkout events, price bar, cart, payments, the discount flag and document
 * discount feed a base state. screenState lays terminal confirmation, cash total, message and
 * right pane over that base state. Both derived states use stateInWhileSubscribed on
 * viewModelScope, so they are shared and run only while collected, and observeState returns
 * screenState. Preselection runs at creation and again on each resume.
 */
package checkout.presentation

import app.catalog2.BillItem
import app.coroutines.combine
import app.billprint.FdCopyQuery
import app.bills.discount.BillItemSource
import app.bills.discount.IsDraroNoEnabledUseCase
import app.bills.usecase.AddSelectedPaymentToBillUseCase
import app.bills.usecase.AllRequiredPaymentAddedUseCase
import app.bills.usecase.CheckoutUseCase
import app.bills.usecase.GetPaymentsForBillUseCase
import app.bills.usecase.SetPaymentCanceledUseCase
import app.bills.usecase.UpdateBillRoundingUseCase
import app.flow.NumberUtils
import terminal.PaymentTerminal
import app.navigation2.SaleNavigatorForwarder
import app.rentevel.presentation.RenteVelVmDelegateImpl
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import app.rounding2.Rounder
import app.ui.toast.ToastMessenger
import app.compose.stateInWhileSubscribed
import bill.sections.BillSectionBuilder
import checkout.model.PaymentOption
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.KeyboardInputState.KeyboardInputDisabled
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.KeyboardInputState.KeyboardInputEnabled
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState.SubcategoryEmpty
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState.SubcategoryOtherPayments
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState.SubcategorySubPayments
import inactivity.InactivityHandler
import payment2.PaymentType
import remote.RemoteDataSource
import sale.payment.basicTypeItems
import sale.payment.cashPriceItems
import sale.payment.nonBasicTypes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Every constructor argument is handed to BaseCheckoutScreenViewModel, several under other
 * parameter names, for example roundingProvider as strategies, vmScope as rm and inactivityHandler
 * as dispatcher. billManager is also read here for getPendingItems in the base state.
 */
internal class CheckoutExpandedScreenViewModel(
    fdCopyQuery: FdCopyQuery,
    forwarder: SaleNavigatorForwarder,
    roundingProvider: Rounder,
    renteVelVmDelegate: RenteVelVmDelegateImpl,
    logger: PaymentTerminal,
    toastProvider: ToastMessenger,
    savedStateHandle: SavedStateHandle,
    remainingAmountToPayUseCase: RemainingAmountUseCase,
    paymentUseCase: PaymentUseCase,
    ioCoroutineDispatcher: CoroutineDispatcher,
    vmScope: CoroutineScope,
    billManager: RemoteDataSource,
    addSelectedPaymentToBillUseCase: AddSelectedPaymentToBillUseCase,
    allRequiredPaymentAddedUseCase: AllRequiredPaymentAddedUseCase,
    checkoutUseCase: CheckoutUseCase,
    getPaymentsForBillUseCase: GetPaymentsForBillUseCase,
    setPaymentCanceledUseCase: SetPaymentCanceledUseCase,
    updateBillRoundingUseCase: UpdateBillRoundingUseCase,
    billSectionBuilder: BillSectionBuilder,
    openDrawerVmDelegate: OpenDrawerVmDelegateImpl,
    inactivityHandler: InactivityHandler,
    payload: IsDraroNoEnabledUseCase,
    transformer: BillItemSource,
) : BaseCheckoutScreenViewModel(
    fdCopyQuery = fdCopyQuery,
    forwarder = forwarder,
    strategies = roundingProvider,
    renteVelVmDelegate = renteVelVmDelegate,
    logger = logger,
    externalEventSource = toastProvider,
    savedStateHandle = savedStateHandle,
    remainingAmountUseCase = remainingAmountToPayUseCase,
    paymentUseCase = paymentUseCase,
    ioCoroutineDispatcher = ioCoroutineDispatcher,
    rm = vmScope,
    loader = billManager,
    addSelectedPaymentToBillUseCase = addSelectedPaymentToBillUseCase,
    allRequiredPaymentAddedUseCase = allRequiredPaymentAddedUseCase,
    checkoutUseCase = checkoutUseCase,
    getPaymentsForBillUseCase = getPaymentsForBillUseCase,
    setPaymentCanceledUseCase = setPaymentCanceledUseCase,
    updateBillRoundingUseCase = updateBillRoundingUseCase,
    billSectionBuilder = billSectionBuilder,
    openDrawerVmDelegate = openDrawerVmDelegate,
    dispatcher = inactivityHandler,
    payload = payload,
    loader2 = transformer,
) {

    // combine emits only after each of the three sources has emitted once, and again whenever any
    // of them emits; until then subscribers see the empty RightPaneData(). The basic payment items
    // are recomputed from the latest payment types on every emission.
    private val rightPaneFlow = combine(receiptFlow, actionItemState, summaryFlow) { paymentTypes, action, remainingAmount ->
        val basicTypes = paymentTypes.basicTypeItems()

        // An enabled keyboard carries the remaining amount it was built from.
        val keyboardInputState =
            when {
                // The keyboard is enabled only for a payment-type option with a non-null remaining
                // amount that is positive and not valid. Every other case disables it.
                action is PaymentOption.PaymentTypeOption &&
                    remainingAmount != null &&
                    remainingAmount.isPositive &&
                    !remainingAmount.isValid
                -> KeyboardInputEnabled(remainingAmount)

                else -> KeyboardInputDisabled
            }

        // Branch order matters: the other-payment option is checked first and lists the non-basic
        // types. The as? cast turns any action that is not a payment-type option, including null,
        // into null. So only a payment-type option whose type is CASH reaches the cash price
        // items, and everything else gets SubcategoryEmpty.
        val subcategoryState =
            when {
                action == PaymentOption.OtherPaymentOption -> {
                    val otherPayments = paymentTypes.nonBasicTypes()
                    SubcategoryOtherPayments(otherPayments)
                }
                (action as? PaymentOption.PaymentTypeOption)
                    ?.paymentType
                    ?.type == PaymentType.PaymentMethod.CASH -> {
                    val cashPayments = paymentTypes.cashPriceItems()
                    SubcategorySubPayments(cashPayments)
                }
                else -> SubcategoryEmpty
            }

        // selectedBasicPaymentItem holds the current action as it is, so it may be the
        // other-payment option or null, not only an entry of basicPaymentItems.
        RightPaneData(
            basicPaymentItems = basicTypes,
            selectedBasicPaymentItem = action,
            subcategoryState = subcategoryState,
            keyboardInputState = keyboardInputState,
        )
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = RightPaneData()
    )

    // The sources feed one UI state, and CheckoutExpandedScreenUiState() is shown as the initial
    // value. Bill discount counts as enabled only when the flag is set, a bill exists and that bill
    // is not preliminary-locked. The cash amount to confirm is the cash already paid plus the cash
    // to add, for example 9.97 + 0.03 = 10.00; it is null when no cash payment waits.
    private val baseState = combine(
        billManager.getPendingItems(),
        isLoadingFlow,
        checkoutEventFlow,
        priceBarFlow,
        cartItemsFlow,
        billPaymentsFlow,
        isDraroNoEnabledUseCase.observeBill(billId),
        hasDocumentDiscountFlow,
    ) { bill, isLoading, checkoutEvent, priceBar, cartItems, billPayments, isDraroNoEnabled, hasDocumentDiscount ->
        CheckoutExpandedScreenUiState(
            priceBarUiState = priceBar,
            bill = cartItems.filterIsInstance<BillItem.SaleItem>(),
            billPayments = billPayments,
            isLoading = isLoading,
            checkoutResultUiState = checkoutEvent,
            draroNoEnabled = isDraroNoEnabled && bill != null && !bill.isPreliminaryLocked,
            hasDocumentDiscount = hasDocumentDiscount,
            customerData = bill?.lantaZoCustomerData,
        )
    }

    // baseState is a plain combined flow that is collected only through this one. The five-way
    // combine needs one value from each source before its first state. Each later emission copies
    // the base state with the latest overlay fields.
    private val screenState: StateFlow<CheckoutExpandedScreenUiState> =
        combine(baseState, externalTerminalConfirmationFlow, cashPaymentAmount, messageFlow, rightPaneFlow) { state, externalTerminalConfirmation, cashTotal, message, rightPane ->
            state.copy(
                externalTerminalPaymentConfirmationDisplayed = externalTerminalConfirmation,
                cashPaymentAmountToConfirm = cashTotal?.let { it.existingCashPaymentsTotal + it.cashPaymentToAdd },
                infoMessageUiState = message,
                rightPaneData = rightPane,
            )
        }.stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = CheckoutExpandedScreenUiState()
        )

    // Preselection runs in a coroutine because it suspends until the remaining amount and payment
    // types arrive; the constructor does not wait for it.
    init {
        viewModelScope.launch {
            preselectFirstNonTerminalPaymentOption()
        }
    }

    override fun observeState(): StateFlow<CheckoutExpandedScreenUiState> {
        return screenState
    }

    // Each resume tries preselection again. It stops when an option is already selected, so a
    // resume does not replace the current choice, but it can fill one in if none was picked.
    override fun onResume() {
        viewModelScope.launch {
            preselectFirstNonTerminalPaymentOption()
        }
    }

    private suspend fun preselectFirstNonTerminalPaymentOption() {
        // Negative remaining amounts are skipped and the call suspends until a non-negative one is
        // emitted; only the first such value is used.
        val remaining = remainingAmountState
            .filterNot { amount -> NumberUtils.isNegative(amount) }
            .first()
        // Without a remaining amount that NumberUtils counts as positive, no option is
        // preselected.
        if (!NumberUtils.isPositive(remaining)) return

        // Do not override an already selected payment option
        if (actionItemState.first() != null) return
        // Suspends until a non-empty payment-type list is emitted, then uses only that list.
        val paymentType = receiptFlow
            .filterNot { t -> t.isEmpty() }
            .first()
        val basicTypes = paymentType.basicTypeItems()
        // Only payment-type options are candidates; other basic items are dropped.
        val nonTerminal = basicTypes.filterIsInstance<PaymentOption.PaymentTypeOption>()
        // The first CASH option wins, and a CHEQUE option is used only when no CASH option exists;
        // with neither, nothing is selected. For example, items ordered [cheque, cash] select
        // cash.
        val payment = nonTerminal.firstOrNull { rightPaneData -> rightPaneData.paymentType?.type == PaymentType.PaymentMethod.CASH }
            ?: nonTerminal.firstOrNull { chequePrint -> chequePrint.paymentType?.type == PaymentType.PaymentMethod.CHEQUE }
        if (payment != null) selectPaymentOption(payment)
    }
}
