/*
 * Holds one bill's detail screen, combining three database flows (bill, items, payments) with the
 * screen's mutable states into a single uiState. User actions launch coroutines on viewModelScope
 * through helper objects that receive this view model. summary and bill translate the cancellation
 * use cases' results into ErrorState and ItemActionState. A successful cancellation whose result
 * asks for it sets lastCopyOffered, which answerLastCopy clears before printing the last
 * document's copy on request.
 */
package app.bill.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bill.BillItem
import app.billing.state.BillItemCancelUiState
import app.billing.state.DocumentDetailUiState
import app.billprint.FdCopyQuery
import app.billprint.PrintCopyOfBillUseCase
import app.bills.usecase.CancelBillItemUseCase
import app.bills.usecase.CancelBillItemUseCase.CancelBillItemResult
import app.bills.usecase.CancelBillUseCase
import app.bills.usecase.CancelBillUseCase.CancelBillResult
import app.bills.usecase.GeneralRequestDocumentCopy
import app.bills.usecase.IsBillItemCancellationAllowedUseCase
import app.bills.usecase.ReadingFailure
import app.compose.stateInWhileSubscribed
import app.flow.roundTo
import app.status.LoadState
import app.status.PaymentError
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The state of a whole bill's cancellation, as the document detail shows it. */
internal sealed interface ErrorState {
    data object Loading : ErrorState
    /**
     * requestDocumentCopy comes from the use case result and also drives lastCopyOffered in
     * summary.
     */
    data class Success(val requestDocumentCopy: Boolean) : ErrorState
    data class RemoteError(val error: PaymentError) : ErrorState
    data object GeneralFailure : ErrorState
    data object NorroRelRequired : ErrorState
    data object InsufficientFundsInDrawer : ErrorState
}

/** A bill's cancellation that failed, as the error mapper names it. */
internal data object CancelBillFailure : ErrorState

/** The state of a bill item's cancellation, as the document detail shows it. */
internal sealed interface ItemActionState {
    data object Loading : ItemActionState
    data class Success(val requestDocumentCopy: Boolean) : ItemActionState
    data class RemoteError(val error: PaymentError) : ItemActionState
    data object GeneralFailure : ItemActionState
    data object NorroRelRequired : ItemActionState
    data object InsufficientFundsInDrawer : ItemActionState
}

/** An item's cancellation that failed, as the error mapper names it. */
internal data object CancelBillItemFailure : ItemActionState

/** Rounds a quantity to the three decimal places that bill item quantities keep. */
internal object QuantityRounding {
    fun round(number: Double): Double = roundTo(3, number)
}

/**
 * The detail of a completed document: the bill with its items and payments, the cancellation
 * of the whole bill or of an item's quantity at the fiscal module, and the copy prints.
 */
@HiltViewModel(assistedFactory = DocumentDetailViewModel.Factory::class)
internal class DocumentDetailViewModel @AssistedInject constructor(
    @Assisted val billId: String,
    billRepository: BillRepositoryImpl,
    billItemRepository: BillItemRepositoryImpl,
    billPaymentRepository: BillPaymentRepositoryImpl,
    private val cancelBillUseCase: CancelBillUseCase,
    private val cancelBillItemUseCase: CancelBillItemUseCase,
    val label: IsBillItemCancellationAllowedUseCase,
    private val printCopyOfBillUseCase: PrintCopyOfBillUseCase,
    private val fdCopyQuery: FdCopyQuery,
) : ViewModel() {

    val roundingProvider = QuantityRounding
    /**
     * The open item cancellation dialog's state, or null when no dialog shows; cancelItem and
     * dismissCancelItem both reset it to null.
     */
    val dialogState = MutableStateFlow<BillItemCancelUiState?>(null)
    /**
     * The whole bill's cancellation state, or null when none is shown; it is the first input of
     * the error mapping, and dismissError resets it.
     */
    val selectedItem = MutableStateFlow<ErrorState?>(null)
    /**
     * The item cancellation state and the second input of the error mapping; null means nothing to
     * show.
     */
    val pendingState = MutableStateFlow<ItemActionState?>(null)
    /**
     * The print's load state; Success(Unit) stands for nothing pending or failed, and dismissError
     * restores it.
     */
    val selection = MutableStateFlow<LoadState<*, *>>(LoadState.Success(Unit))

    /** Whether the last document's copy is offered, after a cancellation whose print asks for it. */
    val lastCopyOffered = MutableStateFlow(false)

    private val bill = billRepository.observeBill(billId)

    /**
     * combine emits only once all three sources have emitted, then again on any change. A null
     * item list is treated as empty, and the bill is kept beside the built data so uiState can
     * pass both on.
     */
    private val content = combine(
        bill,
        billItemRepository.getItemsFlow(billId),
        billPaymentRepository.getBillPayments(app.bill.Bill.BillId(billId)),
    ) { bill, items, payments -> bill to BillUiStateWithLazyDataBuilder()(bill, items.orEmpty(), payments) }

    /**
     * Recomputes the shown message and the loading flag together whenever any of the three action
     * states changes.
     */
    private val errors = combine(selectedItem, pendingState, selection) { action, item, print ->
        ErrorMessageMapper()(action, item, print) to IsLoading()(action, item, print)
    }

    /**
     * Until every input has emitted, subscribers see the default DocumentDetailUiState().
     */
    val uiState = combine(dialogState, content, errors, lastCopyOffered) { dialog, (bill, lazyData), (error, loading), copy ->
        State()(dialog, lazyData, error, loading, copy, bill)
    }.stateInWhileSubscribed(viewModelScope, DocumentDetailUiState())

    /**
     * Maps each result of the bill cancellation flow one to one. The billId parameter, not the
     * view model's property, picks the bill, and any result not listed becomes GeneralFailure.
     */
    fun summary(billId: String): Flow<ErrorState> = cancelBillUseCase(billId).map { result ->
        when (result) {
            CancelBillResult.Loading -> ErrorState.Loading
            is GeneralRequestDocumentCopy -> ErrorState.Success(result.requestDocumentCopy).also {
                // Written on every success emission, so a later success without a copy request
                // withdraws an earlier offer.
                lastCopyOffered.value = result.requestDocumentCopy
            }
            is CancelBillResult.NativeProtocolFailure -> ErrorState.RemoteError(result.type)
            is CancelBillResult.General -> ErrorState.GeneralFailure
            CancelBillResult.NorroRelRequired -> ErrorState.NorroRelRequired
            CancelBillResult.InsufficientFundsInDrawer -> ErrorState.InsufficientFundsInDrawer
            // Out of paper is shown through the same RemoteError path as native protocol failures.
            CancelBillResult.OutOfPaper -> ErrorState.RemoteError(PaymentError.PaymentBlockingError.OutOfPaper())
            else -> ErrorState.GeneralFailure
        }
    }

    /**
     * Applies the same mapping to the cancellation of amount units of one item; the success case
     * also updates lastCopyOffered.
     */
    fun bill(billItemId: String, amount: Double): Flow<ItemActionState> = cancelBillItemUseCase(billItemId, amount).map { result ->
        when (result) {
            CancelBillItemResult.Loading -> ItemActionState.Loading
            is app.bills.usecase.General -> ItemActionState.Success(result.requestDocumentCopy).also {
                lastCopyOffered.value = result.requestDocumentCopy
            }
            is CancelBillItemResult.NativeProtocolFailure -> ItemActionState.RemoteError(result.type)
            is CancelBillItemResult.General -> ItemActionState.GeneralFailure
            CancelBillItemResult.NorroRelRequired -> ItemActionState.NorroRelRequired
            CancelBillItemResult.InsufficientFundsInDrawer -> ItemActionState.InsufficientFundsInDrawer
            // A ReadingFailure still counts as success, but it offers no copy and leaves
            // lastCopyOffered as it was.
            ReadingFailure -> ItemActionState.Success(requestDocumentCopy = false)
            else -> ItemActionState.GeneralFailure
        }
    }

    fun pricingRules(billId: String) = printCopyOfBillUseCase(billId)

    fun taxPolicy() = fdCopyQuery.fetchFdCopy()

    fun cancelBill() = viewModelScope.launch { CancelBill(this@DocumentDetailViewModel)(this) }

    fun askCancelItem(item: BillItem) = viewModelScope.launch { AskCancelBillItem(this@DocumentDetailViewModel, billId, item)(this) }

    /**
     * The dialog is closed before the cancellation starts, so its state does not outlive the
     * confirmation.
     */
    fun cancelItem(billItemId: BillItem.BillItemId, amount: Double) {
        dialogState.value = null
        viewModelScope.launch { CancelBillItem(this@DocumentDetailViewModel, billItemId.value, amount)(this) }
    }

    fun printCopy() = viewModelScope.launch { PrintCopy(this@DocumentDetailViewModel)(this) }

    /**
     * The offer is withdrawn whatever the answer; only a yes launches the copy print.
     */
    fun answerLastCopy(print: Boolean) {
        lastCopyOffered.value = false
        if (print) viewModelScope.launch { PrintLastDocumentCopy(this@DocumentDetailViewModel)(this) }
    }

    fun dismissCancelItem() {
        dialogState.value = null
    }

    /** Clears the error shown, with the state that gave it. */
    fun dismissError() {
        selectedItem.value = null
        pendingState.value = null
        selection.value = LoadState.Success(Unit)
    }

    /**
     * billId is the only assisted argument; DocumentDetailGraph also implements this factory by
     * hand.
     */
    @AssistedFactory
    interface Factory {
        fun create(billId: String): DocumentDetailViewModel
    }
}
