/*
 * Cancels a bill as a cold Flow that emits Loading and then exactly one CancelBillResult. It first
 * asks BillCancellationCreator for a cancellation bill, then waits for the first decisive print
 * outcome of that bill from CheckoutUseCase and maps it to a result. The repository is changed
 * only after that outcome: a checkout failure or any unmapped outcome marks the cancellation bill
 * deleted, while a printed cancellation or running out of paper removes the original bill. Each
 * collection reruns the whole sequence.
 */
package app.bills.usecase

import app.bill.Bill
import app.status.PaymentError
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler

class CancelBillUseCase(
    private val billRepository: BillRepositoryImpl,
    private val billCancellationCreator: app.bills.usecase.BillCancellationCreator,
    private val checkoutUseCase: CheckoutUseCase,
) {
    /**
     * Created at the first log call of the first collection, then shared by every later invocation
     * on this instance.
     */
    private val logEventHandler = lazy { LogEventHandler("CancelBillUseCase") }

    sealed interface CancelBillResult {

        data object Loading : CancelBillResult

        data object OutOfPaper : CancelBillResult

        data object NorroRelRequired : CancelBillResult

        data class General(val throwable: Throwable) : CancelBillResult

        data object InsufficientFundsInDrawer : CancelBillResult

        data class NativeProtocolFailure(val type: PaymentError) : CancelBillResult
    }

    operator fun invoke(billId: String): Flow<CancelBillResult> = flow {
        logEventHandler.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("Canceling bill with id: ${Bill.BillId(billId)}") }

        emit(CancelBillResult.Loading)

        val result = billCancellationCreator.createCancellation(billId)
        // For a success the bare value is logged instead of Result's own text, while a failure
        // logs as Result prints it, e.g. Failure(exception).
        val actualResult = if (result.isFailure) "$result" else "Success(${result.getOrNull()})"
        logEventHandler.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("Create bill cancellation result: $actualResult") }

        // Covers both a failed Result and a success whose value is null; in the second case
        // exceptionOrNull is null, so a bare IllegalStateException is emitted and the flow ends.
        if (result.getOrNull()?.value == null) {
            logEventHandler.value.invoke { LogEvent.MessageEvent.ErrorMessageEvent("Failed to create bill cancellation - cancellation billId is null") }
            return@flow emit(CancelBillResult.General(result.exceptionOrNull() ?: IllegalStateException()))
        }

        // If observeBill completes without any item other than Progress or PrintingStarted, first
        // throws NoSuchElementException to the collector and no result is emitted.
        val cancellationBillId = result.getOrNull()?.value ?: ""

        // Only the first outcome of the checkout is awaited (its progress states are passed over);
        // later print states are ignored.
        val cancellationResult = when (val printOutcome = checkoutUseCase.observeBill(cancellationBillId)
            .first { it !is PrintOutcome.Progress && it !is PrintOutcome.PrintingStarted }) {
            is PrintOutcome.CheckoutResultFailure -> {
                // Only the cancellation bill is marked deleted here; the original billId is left
                // untouched.
                billRepository.markDeleted(cancellationBillId)
                CancelBillResult.NativeProtocolFailure(printOutcome.failureType)
            }
            // Neither this outcome nor InsufficientFundsInDrawer changes the repository, so both
            // bills stay as they were.
            PrintOutcome.NorroRelRequired -> CancelBillResult.NorroRelRequired
            is PrintOutcome.Success.Printed -> {
                // A printed cancellation marks the original bill, billId, as no longer cancellable.
                billRepository.removeBill(billId)
                // The top-level result carrying requestDocumentCopy, not CancelBillResult.General.
                GeneralRequestDocumentCopy(
                    requestDocumentCopy = printOutcome.copyPrinted,
                )
            }
            // Running out of paper removes the original bill, just as a printed cancellation does,
            // before OutOfPaper is reported.
            PrintOutcome.PaperIssue.OutOfPaper -> {
                billRepository.removeBill(billId)
                CancelBillResult.OutOfPaper
            }
            PrintOutcome.InsufficientFundsInDrawer -> CancelBillResult.InsufficientFundsInDrawer
            else -> {
                // Every other outcome, e.g. Timeout or InsufficientFunds, lands here and reports
                // General with a Throwable that has no message.
                billRepository.markDeleted(cancellationBillId)
                CancelBillResult.General(Throwable())
            }
        }

        logEventHandler.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("Cancel bill result: $cancellationResult") }

        // By now first has stopped collecting the checkout flow, so no later print states reach
        // this collector.
        emit(cancellationResult)
    }
}
