package app.ui.cancel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.rounding2.Category
import app.rounding2.Rounder
import app.ui.cashtransaction.CashTransactionScreenUiState
import banknote.CashDrumsManager
import cashier.core.CoinController
import checkout3.combine9Flows
import fiscal.CheckFrStatUseCase
import java.math.BigDecimal
import kiosk.cash.CashTransactionRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import payment.CashPayment
import payment.CashierError
import payment.ChangeFailureInfo
import payment.PaymentData
import payment.PrinterFailure
import ui.error.ErrorMessage

/**
 * The kiosk cash module's payment of the amount that its route carries: it starts the coin and
 * banknote machines ([CashTransactionCoroutine]), adds up what the customer inserts
 * ([CoinPaymentHandler]), checks the fiscal module once enough is paid ([checkPaymentFinished]) and
 * hands the payment's data back to the checkout ([paymentFinished]).
 */
class CashTransactionScreenViewModel(
    savedStateHandle: SavedStateHandle,
    val cashController: CoinController?,
    val cashDrumsManager: CashDrumsManager,
    val repository: CheckFrStatUseCase,
    rounder: Rounder,
) : ViewModel() {

    /** The amount to pay, as the checkout asked for it. */
    class PaymentState(val amount: MutableStateFlow<Double>)

    val paymentState = PaymentState(
        MutableStateFlow(savedStateHandle.toRoute<CashTransactionRoute.CashTransaction>().paymentAmount)
    )

    /** The amount due in cash, rounded by the cash rule. */
    val changeFlow: StateFlow<Double> = CashChangeFlow(paymentState.amount, rounder).stateIn(
        viewModelScope, SharingStarted.Eagerly, rounder.round(paymentState.amount.value, Category.CASH).rounded
    )

    val errorSink = CashLog(ViewModelLogTagSupplier())
    val isLoading = MutableStateFlow(true)
    val totalPaid = MutableStateFlow(0.0)

    /** What was paid over the amount due: the change to give. */
    val remainingAmount = MutableStateFlow(0.0)
    val changeGiven = MutableStateFlow(0.0)
    val changeHistory = mutableListOf<CashPayment>()
    val changeRecords = mutableListOf<CashPayment>()
    var paymentSummary: ChangeFailureInfo? = null
    var lastStatus: CashierError? = null

    /** A printer failure found when the payment was complete; the checkout routes on it. */
    var pendingState: PrinterFailure? = null

    /** The payment's data once it is over; the screen then returns it to the checkout. */
    val selectedError = MutableStateFlow<PaymentData?>(null)
    private val cancelDialogShown = MutableStateFlow(false)
    private val errorMessage = MutableStateFlow<ErrorMessage?>(null)

    val uiState: StateFlow<CashTransactionScreenUiState> = combine9Flows(
        paymentState.amount, changeFlow, totalPaid, remainingAmount, changeGiven, selectedError, isLoading,
        errorMessage, cancelDialogShown,
    ) { total, roundedTotal, paid, change, given, paymentData, loading, error, cancelShown ->
        CashTransactionStateCombiner.combine(total, roundedTotal, paid, change, given, paymentData, loading, null, error, cancelShown)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, CashTransactionScreenUiState(isLoading = true))

    init {
        viewModelScope.launch { CashTransactionCoroutine(this@CashTransactionScreenViewModel)() }
    }

    /** A new payment starts from nothing paid and no change. */
    fun resetAmounts() {
        totalPaid.value = 0.0
        remainingAmount.value = 0.0
        changeGiven.value = 0.0
        changeHistory.clear()
        changeRecords.clear()
    }

    /**
     * More was paid than due: the banknote recycler pays the notes of the change that its drums can give
     * (returnChange), the coin machine the rest out of its tubes, then the payment is
     * over. [cancelAllowed] tells a change after a printer failure (the checkout may still cancel)
     * from one after a complete payment; both give the change the same way.
     */
    fun startChange(cancelAllowed: Boolean) {
        val change = remainingAmount.value
        // The recycler pays notes up to the change's whole units and tells their value.
        val notes = cashController?.banknoteMachine?.returnChange(change.toInt()) ?: 0
        val rest = change.toBigDecimal().subtract(BigDecimal(notes))
        // The coin machine tells the change's end (changeReturned) with what it could not pay out; it starts no
        // payout for nothing, and without it the rest stays unpaid.
        val coinMachine = cashController?.coinMachine
        if (coinMachine != null && rest.signum() > 0) coinMachine.dispenseChange(rest, null) else changeReturned(rest)
    }

    /**
     * The change is over, all but [uncovered] paid out: the change given, and when it fell short, the
     * change failure that the checkout prints (its unfinished-change slip); then the payment is over.
     */
    fun changeReturned(uncovered: BigDecimal) {
        val change = remainingAmount.value
        val given = change.toBigDecimal().subtract(uncovered).toDouble()
        changeGiven.value = given
        changeRecords.add(CashPayment(given, System.currentTimeMillis()))
        if (uncovered.signum() > 0) paymentSummary = ChangeFailureInfo(paidTotal = totalPaid.value, changeGiven = given, changeToGive = change)
        launchFinishChange()
    }

    /** The payment is over: its data goes back to the checkout. */
    fun launchFinishChange() {
        viewModelScope.launch { paymentFinished() }
    }

    fun onAction(action: CashTransactionScreenAction) {
        when (action) {
            CashTransactionScreenAction.CancelPaymentAction -> cancelDialogShown.value = true
            CashTransactionScreenAction.CloseCancelDialogAction -> cancelDialogShown.value = false
            CashTransactionScreenAction.CloseErrorDialogAction -> errorMessage.value = null
            // A cancelled payment returns what was inserted, as change.
            CashTransactionScreenAction.ConfirmCancelDialogAction,
            CashTransactionScreenAction.BackAction -> {
                cancelDialogShown.value = false
                // The checkout takes a payment with an error for a failed one: it keeps none of its cash.
                lastStatus = CashierError(action.toString())
                remainingAmount.value = totalPaid.value
                if (totalPaid.value > 0.0) startChange(cancelAllowed = true) else launchFinishChange()
            }
        }
    }
}
