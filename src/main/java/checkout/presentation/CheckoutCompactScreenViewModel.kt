/*
 * Builds the compact checkout screen's state as one StateFlow from flows and use cases that the
 * base view model provides. A local mode flow picks which payment panel is shown. That mode is
 * combined with the payment types and the summary into the panel state. The panel state then joins
 * a base state and three more sources: pending items, cash amount and messages. The base state
 * covers loading, price, items, payments, events and flags. Both exposed flows are held in
 * viewModelScope through stateInWhileSubscribed and start from default values. The payment
 * callbacks overridden here change only the mode.
 */
package checkout.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.billprint.FdCopyQuery
import app.rounding2.Rounder
import app.rentevel.presentation.RenteVelVmDelegateImpl
import app.ui.toast.ToastMessenger
import app.navigation2.SaleNavigatorForwarder
import terminal.PaymentTerminal
import remote.RemoteDataSource
import app.bills.usecase.AddSelectedPaymentToBillUseCase
import app.bills.usecase.AllRequiredPaymentAddedUseCase
import app.bills.usecase.CheckoutUseCase
import app.bills.usecase.GetPaymentsForBillUseCase
import app.bills.usecase.SetPaymentCanceledUseCase
import app.bills.usecase.UpdateBillRoundingUseCase
import bill.sections.BillSectionBuilder
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import inactivity.InactivityHandler
import app.bills.discount.IsDraroNoEnabledUseCase
import app.bills.discount.BillItemSource
import app.compose.stateInWhileSubscribed
import checkout.ui.CheckoutCompactScreenUiState
import app.catalog2.BillItem
import app.coroutines.combine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import payment2.PaymentType
import sale.payment.basicTypeItems
import sale.payment.cashPriceItems
import sale.payment.nonBasicTypes

/**
 * ViewModel used in the CheckoutCompactScreen to handle payment and bill related data
 */
internal class CheckoutCompactScreenViewModel(
    fdCopyQuery: FdCopyQuery,
    navigator: SaleNavigatorForwarder,
    roundingProvider: Rounder,
    renteVelVmDelegate: RenteVelVmDelegateImpl,
    paymentTerminal: PaymentTerminal,
    toastProvider: ToastMessenger,
    savedStateHandle: SavedStateHandle,
    remainingAmountToPayUseCase: RemainingAmountUseCase,
    checkoutState: PaymentUseCase,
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
    openDrawerVmDelegateImpl: OpenDrawerVmDelegateImpl,
    inactivityHandler: InactivityHandler,
    isDraroNoEnabledUseCase: IsDraroNoEnabledUseCase,
    billItemSource: BillItemSource
) : BaseCheckoutScreenViewModel(
    fdCopyQuery, navigator, roundingProvider, renteVelVmDelegate, paymentTerminal, toastProvider, savedStateHandle, remainingAmountToPayUseCase,
    checkoutState, ioCoroutineDispatcher, vmScope, billManager, addSelectedPaymentToBillUseCase, allRequiredPaymentAddedUseCase,
    checkoutUseCase, getPaymentsForBillUseCase, setPaymentCanceledUseCase, updateBillRoundingUseCase, billSectionBuilder,
    openDrawerVmDelegateImpl, inactivityHandler, isDraroNoEnabledUseCase, billItemSource
) {
    // Starts in BasicPaymentsWithSubPayments. Only the three overrides below change it, and each
    // one sets a fixed mode whatever the current mode is.
    private val paymentModeState = MutableStateFlow(PaymentContainerMode.BasicPaymentsWithSubPayments)

    // Recomputed whenever the mode, the payment types from receiptFlow or the summary changes.
    // Only the data the current mode needs is passed to its panel state. Until the first combined
    // value arrives, subscribers see a default-constructed BasicPaymentsWithSubPayments panel.
    private val paymentContainerUiState =
        combine(paymentModeState, receiptFlow, summaryFlow) { mode, paymentTypes, summaryState ->
            when (mode) {
                // Splits the same payment type list twice, into basic types and cash price items.
                PaymentContainerMode.BasicPaymentsWithSubPayments ->
                    CheckoutCompactScreenUiState.PaymentContainerUiState.BasicPaymentsWithSubPayments(
                        basicPaymentItems = paymentTypes.basicTypeItems(),
                        subPaymentItems = paymentTypes.cashPriceItems(),
                    )

                // Only the non-basic payment types are passed here.
                PaymentContainerMode.OtherPayments ->
                    CheckoutCompactScreenUiState.PaymentContainerUiState.OtherPayments(
                        otherPayments = paymentTypes.nonBasicTypes(),
                    )

                // The summary value is passed through unchanged as the total checkout amount.
                PaymentContainerMode.InputAmount ->
                    CheckoutCompactScreenUiState.PaymentContainerUiState.InputAmount(
                        totalCheckoutAmount = summaryState,
                    )
            }
        }.stateInWhileSubscribed(
        viewModelScope,
        CheckoutCompactScreenUiState.PaymentContainerUiState.BasicPaymentsWithSubPayments()
    )

    // The first eight flows are combined here, and the rest with them below.
    private val baseState = combine(
        isLoadingFlow,
        priceBarFlow,
        cartItemsFlow,
        billPaymentsFlow,
        checkoutEventFlow,
        isDraroNoEnabledUseCase.observeBill(billId),
        hasDocumentDiscountFlow,
        externalTerminalConfirmationFlow,
    ) { isLoading, priceDetails, billItems, billPayments, checkoutEvent, isDraroNoEnabled, hasDocumentDiscount, externalTerminalConfirmation ->
        CheckoutCompactScreenUiState(
            priceBarUiState = priceDetails,
            bill = billItems.filterIsInstance<BillItem.SaleItem>(),
            billPayments = billPayments,
            isLoading = isLoading,
            checkoutResultUiState = checkoutEvent,
            draroNoEnabled = isDraroNoEnabled,
            hasDocumentDiscount = hasDocumentDiscount,
            externalTerminalPaymentConfirmationDisplayed = externalTerminalConfirmation,
        )
    }

    // Final screen state. Each base state is copied with the pending bill's customer data, the
    // cash amount to confirm, the current message and the panel state, so a change in any of the
    // five sources yields a new state. Before the first combination, observers get a default
    // CheckoutCompactScreenUiState.
    private val uiState =
        combine(
            baseState,
            billManager.getPendingItems(),
            cashPaymentAmount,
            messageFlow,
            paymentContainerUiState,
        ) { state, bill, cashPaymentToCollect, message, paymentContainerUiState ->
            val cashPayment = cashPaymentToCollect?.let {
                // The amount to confirm is the cash already paid plus the cash being added. For
                // example, 20 existing and 5 to add give 25. With no pending cash payment the
                // value stays null.
                it.existingCashPaymentsTotal + it.cashPaymentToAdd
            }

            // customerData is null while there is no bill.
            state.copy(
                customerData = bill?.lantaZoCustomerData,
                cashPaymentAmountToConfirm = cashPayment,
                infoMessageUiState = message,
                paymentContainerUiState = paymentContainerUiState
            )
        }.stateInWhileSubscribed(
        viewModelScope,
        CheckoutCompactScreenUiState(),
    )

    // A chosen payment type switches the panel to its amount input. A MutableStateFlow does not
    // re-emit a value equal to the current one, so repeated calls cause no rebuild.
    override fun onPaymentTypeSelected(paymentType: PaymentType) {
        paymentModeState.update { PaymentContainerMode.InputAmount }
    }

    // Starting a payment returns the panel to the basic payment types.
    override fun onPaymentStarted() {
        paymentModeState.update { PaymentContainerMode.BasicPaymentsWithSubPayments }
    }

    // Clearing the cart switches the panel to the other payment types.
    override fun onCartCleared() {
        paymentModeState.update { PaymentContainerMode.OtherPayments }
    }

    // Returns the same uiState instance on every call, so all observers share one flow.
    override fun observeState(): StateFlow<CheckoutCompactScreenUiState> = uiState

}
