/*
 * Cancels a quantity of a bill item and reports the outcome as a cold flow, so each collection
 * runs the whole sequence again. The canceller first yields a bill id. The first settled outcome
 * the checkout reports for that bill then picks the result. Printed and cancelled outcomes record
 * the cancelled quantity on the item. A checkout failure, or any outcome not matched, marks the
 * bill deleted.
 */
package app.bills.usecase

import app.bill.BillItem
import app.status.PaymentError
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class CancelBillItemUseCase(
    private val billsRepository: BillRepositoryImpl,
    private val billItemCanceller: CreateBillItemCancellationUseCase,
    private val billItemsRemover: AddBillItemCancelledQuantityUseCase,
    private val norroRelChecker: CheckoutUseCase,
) {

    /**
     * These are the outcomes emitted by invoke; the top-level General and ReadingFailure also
     * implement this interface.
     */
    sealed interface CancelBillItemResult {
        data object NorroRelRequired : CancelBillItemResult
        data class NativeProtocolFailure(val type: PaymentError) : CancelBillItemResult
        data class General(val throwable: Throwable) : CancelBillItemResult
        data object InsufficientFundsInDrawer : CancelBillItemResult
        data object Loading : CancelBillItemResult
    }

    /**
     * Loading is always emitted first. If the canceller fails or returns no id, a single General
     * follows, wrapping the canceller's exception or else an IllegalStateException, and the flow
     * ends.
     */
    operator fun invoke(billItemId: String, amount: Double): Flow<CancelBillItemResult> {
        return flow {
            emit(CancelBillItemResult.Loading)
            val result = billItemCanceller.cancelBillItem(billItemId, amount)
            val billId = result.getOrNull()?.value

            if (billId == null) {
                emit(CancelBillItemResult.General(result.exceptionOrNull() ?: IllegalStateException()))
                return@flow
            }

            // Only the first outcome is awaited (its progress states are passed over); a flow that
            // completes empty yields null, which is handled with the generic failures.
            when (val norroRelResult = norroRelChecker.observeBill(billId)
                .firstOrNull { it !is PrintOutcome.Progress && it !is PrintOutcome.PrintingStarted }) {
                // When closure is required, nothing is recorded and the bill is left unchanged.
                PrintOutcome.ClosureRequired -> {
                    emit(CancelBillItemResult.NorroRelRequired)
                }
                is PrintOutcome.CheckoutResultFailure -> {
                    // The bill is marked deleted before the failure type is reported, so
                    // collectors see the result only after the repository update.
                    billsRepository.markDeleted(billId)
                    emit(CancelBillItemResult.NativeProtocolFailure(norroRelResult.failureType))
                }
                PrintOutcome.InsufficientFundsInDrawer -> {
                    emit(CancelBillItemResult.InsufficientFundsInDrawer)
                }
                // The checkout reports a printed cancellation receipt as Printed.
                is PrintOutcome.Success.Printed -> {
                    // The cancelled quantity is recorded before emitting, so the item data is
                    // already updated when the result arrives.
                    billItemsRemover.addCancelledQuantity(BillItem.BillItemId(billItemId), amount)
                    // This is the top-level General carrying a Boolean copy flag, not the nested
                    // CancelBillItemResult.General that wraps a Throwable.
                    emit(General(norroRelResult.copyPrinted))
                }
                is PrintOutcome.Cancelled -> {
                    billItemsRemover.addCancelledQuantity(BillItem.BillItemId(billItemId), amount)
                    when (norroRelResult) {
                        is PrintOutcome.Cancelled.WithCopy -> {
                            emit(General(norroRelResult.requestDocumentCopy))
                        }
                        PrintOutcome.Cancelled.Plain -> {
                            // A plain cancellation still records the quantity above but reports
                            // ReadingFailure instead of a copy flag.
                            emit(ReadingFailure)
                        }
                    }
                }
                // Any other outcome, or none, is a generic failure.
                else -> {
                    // Unmatched outcomes, including a flow that ends empty, delete the bill and
                    // report a bare Throwable.
                    billsRepository.markDeleted(billId)
                    emit(CancelBillItemResult.General(Throwable()))
                }
            }
        }
    }
}
