/*
 * Drives the checkout screen for one bill whose id comes from the navigation route. Six sources
 * (gateway state, cached bill items, the action state, the bill's payment types, the countdown and
 * the shop name) are combined into a single OrderCheckoutScreenUiState that stays hot while
 * observed. Public actions launch helper classes in viewModelScope. Those helpers read and write
 * actionState, countdownSeconds and countdownJob, so this class, OnPayContinuation,
 * OrderCheckoutEventHandler and StartCountdownContinuation share that state.
 */
package checkout

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.Bill
import app.bill.BillItem
import app.bills.rounding.BillPaymentsRounding
import app.bills.usecase.AddSelectedPaymentToBillUseCase
import app.bills.usecase.CheckoutUseCase
import app.bills.usecase.GetPaymentsForBillFlow
import app.bills.usecase.GetPaymentsForBillUseCase
import app.bills.usecase.PaymentResult
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.compose.stateInWhileSubscribed
import app.device3.DeviceService
import app.events.EventSink
import app.pricing.PriceFormatter
import app.status.LoadState
import app.coroutines.combine
import app.download.ui2.CommandGateway as FzRepCommandGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import order.checkout.OrderCheckoutScreenUiState
import order.checkout.OrderCheckoutScreenUiState.PaymentState
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod.CARD
import payment2.PaymentType.PaymentMethod.QR_PAYMENT
import remote.RemoteDataSource
import sale.navigation.OrderRoute
import sk.aldatra.kit.R
import change.ChangeCalculator as TotalCalculator
import ui.error.ErrorMessage
import ui.resources.StringResource

class OrderCheckoutScreenViewModel(
    savedStateHandle: SavedStateHandle,
    getPaymentsForBillUseCase: GetPaymentsForBillUseCase,
    internal val billManager: RemoteDataSource,
    internal val navigationManager: EventSink,
    internal val paymentRepository: CheckoutUseCase,
    private val orderItemMapper: PriceFormatter,
    internal val paymentProcessor: AddSelectedPaymentToBillUseCase,
    internal val amountCalculator: BillPaymentsRounding,
    internal val totalCalculator: TotalCalculator,
    fzRepCommandGateway: FzRepCommandGateway,
    deviceService: DeviceService,
) : ViewModel() {

    /**
     * Built on first use from LogTagProvider; OrderCheckoutEventHandler logs unexpected outcomes
     * through it.
     */
    internal val logTag by lazy(LogTagProvider)

    private val shopName = deviceService.config.lastShopName

    /**
     * Decoded from the checkout route's arguments in SavedStateHandle using the route's type map;
     * init passes it to billManager as the access token.
     */
    private val billId: String = savedStateHandle.toRoute<OrderRoute.Checkout>(OrderRoute.Checkout.typeMap).billId.value

    private val billsPaymentFlow = GetPaymentsForBillFlow(getPaymentsForBillUseCase.paymentRepository.paymentTypesFlow, getPaymentsForBillUseCase, billId)

    /**
     * Starts at SelectPaymentState and is overwritten by submitPayment and
     * OrderCheckoutEventHandler; in the combined state, a payment-types failure that carries a
     * type overrides it.
     */
    internal val actionState = MutableStateFlow<PaymentState>(PaymentState.SelectPaymentState)

    private var billsFlow: Flow<List<BillItem>>? = null

    /**
     * -1 is the value before any countdown has run; StartCountdownContinuation sets it to 10 and
     * lowers it to 0.
     */
    internal val countdownSeconds = MutableStateFlow(-1) // Countdown in seconds

    /**
     * Kept so that a repeated success outcome cancels the running countdown before a new one
     * starts, and so that onCleared can cancel it.
     */
    internal var countdownJob: Job? = null

    private val fzRepClientRegistryState = fzRepCommandGateway.observe()
    /**
     * An emission from any of the six sources rebuilds the whole UI state; until the first
     * combined value arrives, subscribers see a default OrderCheckoutScreenUiState.
     */
    internal val state = (
        combine(
            fzRepClientRegistryState,
            billManager.getCache().map { it.orEmpty() },
            actionState,
            billsPaymentFlow,
            countdownSeconds,
            shopName
        ) { isFzrep, bills, paymentState, billsPaymentState, countdownSeconds, shopName ->
            val isLoadingBillsPayment = billsPaymentState is LoadState.Loading
            val billsPayment = (billsPaymentState as? LoadState.Success)?.data
            // find keeps only the first card entry and the first QR entry, so allowedPaymentTypes
            // holds at most two items, with card before QR, and only those enabled on the manager
            // device.
            val cardBillsPayment = billsPayment?.find { it.type == CARD }
            val qrBillsPayment = billsPayment?.find { it.type == QR_PAYMENT }
            val totalBar = orderItemMapper.toPriceSummary(isFzrep, bills)

            OrderCheckoutScreenUiState(
                isLoading = isLoadingBillsPayment,
                venueName = shopName,
                allowedPaymentTypes = listOfNotNull(cardBillsPayment, qrBillsPayment).filter { it.isEnabledOnManagerDevice },
                totalBarUiState = totalBar,
                billList = bills.map {
                    PriceFormatter.toPriceItem(it, isFzrep, false)
                },
                paymentState = when (billsPaymentState) {
                    is LoadState.Failure -> billsPaymentState.type?.let {
                        // A load failure that carries a type replaces the action state with its UI
                        // error; a failure without a type falls back to the current action state.
                        PaymentState.FailurePaymentState((it).toUiError())
                    } ?: paymentState
                    else -> paymentState
                },
                countdownSeconds = countdownSeconds
            )
        }
    ).stateInWhileSubscribed(viewModelScope, OrderCheckoutScreenUiState())

    init {
        // OnPayContinuation later reads this token back to decide which bill to observe.
        billManager.setAccessToken(billId)
    }

    internal suspend fun submitPayment(paymentMethod: PaymentType) {
        // CustomAmountRequired and Success leave actionState untouched; only combination results
        // set a failure state.
        when (val result = paymentProcessor.addSelectedPayment(billId, paymentMethod, null, 1)) {
            is PaymentResult.CustomAmountRequired -> return
            is PaymentResult.Success -> return
            is PaymentResult.CombinationResult -> {
                actionState.value = when (result) {
                    is PaymentResult.CombinationResult.KnownCombination.PaymentTypesCombination -> {
                        // When the non-combinable payment type has a name, that name appears in
                        // the title.
                        val paymentType =
                            when (val paymentTypeName = result.nonCombinablePaymentTypeInfo.name) {
                                null -> StringResource(2131755273)
                                else -> StringResource(
                                    R.string.purchase_all_qrpay,
                                    paymentTypeName
                                )
                            }
                        PaymentState.FailurePaymentState(
                            ErrorMessage(
                                title = paymentType
                            )
                        )
                    }

                    is PaymentResult.CombinationResult.KnownCombination.FiscalOperationCombination -> {
                        // Fiscal-operation combinations and unknown combinations show the same
                        // message.
                        PaymentState.FailurePaymentState(
                            ErrorMessage(title = StringResource(R.string.purchase_all_fisc), null)
                        )
                    }

                    is PaymentResult.CombinationResult.UnknownCombination -> {
                        PaymentState.FailurePaymentState(
                            ErrorMessage(title = StringResource(R.string.purchase_all_fisc), null)
                        )
                    }
                    is PaymentResult.CombinationResult.KnownCombination.ValueCombination -> {
                        // The offending value is passed in text form as the message's second
                        // argument.
                        PaymentState.FailurePaymentState(
                            ErrorMessage(title = StringResource(R.string.purchase_minimum_summary_text), result.value.toString())
                        )
                    }
                }
            }
        }
    }

    fun onPay(paymentMethod: PaymentType) {
        // Runs in viewModelScope, so the whole pay flow, bill observation included, stops when the
        // ViewModel is cleared.
        viewModelScope.launch { OnPayContinuation(this@OrderCheckoutScreenViewModel, paymentMethod)() }
    }

    fun onCancel() {
        viewModelScope.launch { OnCancelContinuation(this@OrderCheckoutScreenViewModel)() }
    }

    fun navigateToIntroScreen() {
        viewModelScope.launch { NavigateToIntroScreen(this@OrderCheckoutScreenViewModel)() }
    }

    override fun onCleared() {
        countdownJob?.cancel()
        // viewModelScope is already cancelled by the time onCleared runs, so this cleanup runs in
        // a new IO scope that outlives the ViewModel.
        CoroutineScope(Dispatchers.IO).launch {
            val uncompleted = billManager.getPendingItems().first()
            // A null pending item also differs from PRINTED, so loadPage runs unless the pending
            // bill is known to be printed.
            if (uncompleted?.status != Bill.Status.PRINTED) {
                billManager.loadPage()
            }
        }
    }
}
