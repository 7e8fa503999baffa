package deposit.presentation

import androidx.compose.ui.text.input.TextFieldValue
import app.bill.BillType
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.events.EventSink
import app.evvovio.FinancialOperationNativeProtocolUseCase
import app.evvovio.FinancialOperationNativeProtocolUseCase.OperationState
import app.feedback.state.ProgressUiState
import app.feedback.state.ReasonUiState
import app.status.LoadState
import app.status.PaymentError
import app.textfield.UiState
import cashpayment.RepositoryHolder
import closure.usecase.GetCurrentClosureIdUseCase
import domain.overviewmenu.ScanEanCodeUseCase
import domain.overviewmenu.ScanEanCodeUseCase.ScanResult
import garverex.delegate.BalanceVmDelegate
import invoice.textContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import logging.LogEvent
import logging.LogEventHandler
import payment2.PaymentType.PaymentMethod
import ui.common.ActionVariant
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

/**
 * The cash-in document for the parsed amount: the cash payment type, the open closure, the
 * reference number and the selected reason, sent through the financial operation use case.
 */
internal class LoadDepositUseCaseStrategy(
    private val parsedAmount: Double,
    private val scope: GetCurrentClosureIdUseCase,
    private val analytics: FinancialOperationNativeProtocolUseCase,
    private val requestSender: RepositoryHolder,
    private val referenceNumber: String? = null,
    private val reason: String? = null,
) {
    operator fun invoke(): Flow<OperationState> = flow {
        emit(OperationState.Loading)
        val types = requestSender.repository.repository.paymentTypesFlow.first { it !is LoadState.Loading }
        val cash = (types as? LoadState.Success)?.data?.firstOrNull { it.type == PaymentMethod.CASH }
        if (cash == null) {
            val error = (types as? LoadState.Failure)?.type as? PaymentError.PaymentBlockingError
            emit(OperationState.Failure(error ?: PaymentError.PaymentBlockingError.InvalidParameters))
            return@flow
        }
        emitAll(analytics(parsedAmount, cash, BillType.Deposit, scope().value, referenceNumber, reason))
    }
}

/** Runs the deposit and reloads the drawer balance once the document went through. */
internal fun BalanceVmDelegate.loadDeposits(strategy: LoadDepositUseCaseStrategy): Flow<OperationState> =
    strategy().onEach { if (it is OperationState.Problem) refreshBalance() }

/**
 * Shows the deposit's progress in the amount field's state and a failure in the result dialog; a
 * document that went through clears the amount, then leaves the screen.
 */
internal suspend fun Flow<OperationState>.stateAndResult(
    logger: LogEventHandler,
    navInputState: MutableStateFlow<TextFieldValue>,
    progressState: MutableStateFlow<UiState>,
    errorState: MutableStateFlow<ErrorMessage?>,
    onSuccess: () -> Unit,
    navigateUp: suspend () -> Unit,
    pendingOperation: MutableStateFlow<TextFieldValue>,
) = collect { state ->
    when (state) {
        OperationState.Loading -> progressState.value = UiState.LoadingState
        is OperationState.Failure -> {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("Deposit failed: ${state.type}") }
            errorState.value = state.type.toUiError().orDefault()
        }
        is OperationState.Problem -> {
            logger { LogEvent.MessageEvent.InfoMessageEvent("Deposit done: $state") }
            pendingOperation.value = TextFieldValue()
            navInputState.value = TextFieldValue()
            onSuccess()
            navigateUp()
        }
    }
}

/** Leaves the screen (NavigateUp). */
internal suspend fun EventSink.navigateUp() = emitEnd()

/** The scanned payment slip, read from the scanner. */
internal fun ScanEanCodeUseCase.scanEanCodeUseCaseCoroutine(
    holder: RepositoryHolder,
    errorState: MutableStateFlow<ErrorMessage?>,
): Flow<ScanResult> = this()

/** Puts a scanned slip's reference in the reference number field; a failed scan shows its error. */
internal suspend fun Flow<ScanResult>.execute(
    logger: LogEventHandler,
    referenceState: MutableStateFlow<TextFieldValue>,
    progressState: MutableStateFlow<UiState>,
    errorState: MutableStateFlow<ErrorMessage?>,
) {
    when (val result = first { it !is ScanResult.Loading }) {
        is ScanResult.Success -> {
            referenceState.value = result.eanCode.reference.textContent()
            progressState.value = UiState.LoadingState
        }
        ScanResult.Failed -> errorState.value = PaymentError.PaymentBlockingError.InvalidParameters.toUiError()
        else -> logger { LogEvent.MessageEvent.InfoMessageEvent("Scan ended: $result") }
    }
}

/**
 * Builds the deposit screen's state, in the order DepositScreenVmDelegateImpl combines its flows.
 * A failed deposit shows in the result dialog, which InfoMessageResult dismisses.
 */
internal fun StateCombiner(
    progress: ProgressUiState,
    resultError: ErrorMessage?,
    balance: String,
    amount: TextFieldValue,
    inputState: UiState,
    referenceNumber: TextFieldValue,
    referenceNumberEditEnabled: Boolean,
    reason: ReasonUiState,
    currency: String,
    printing: Boolean,
) = DepositScreenUiState(
    isLoading = progress.isLoading,
    errorMessage = progress.errorMessage,
    infoMessageUiState = resultError?.let {
        InfoMessageUiState(ActionVariant.SingleActionVariant.DefaultSingleActionVariant, it.title)
    },
    infoMessage = progress.infoMessage,
    amount = amount,
    inputFieldUiState = inputState,
    availableCashBalance = balance,
    trailingIconText = currency,
    referenceNumber = referenceNumber,
    referenceNumberEditEnabled = referenceNumberEditEnabled,
    reasonUiState = reason,
    requestLastDocumentCopyDialogVisible = printing,
)
