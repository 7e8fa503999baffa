/*
 * Decides whether one item of a bill may be cancelled. The bill is read once from the repository,
 * and a missing bill is logged and refused. Otherwise both the bill-level isEligible check and a
 * positive maximum cancellable quantity for the item are required.
 */
package app.bills.usecase

import app.bill.Bill.BillId
import app.bill.BillItem.BillItemId
import app.bill.isEligible
import bills.data.repository.BillRepositoryImpl as BillRepository
import app.flow.isPositive
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler

class IsBillItemCancellationAllowedUseCase internal constructor(
    private val billRepository: BillRepository,
    private val itemCancellation: GetBillItemMaxCancellableQuantityUseCase
) {
    private val logger by lazy {
        LogEventHandler("IsBillItemCancellationAllowedUseCase")
    }

    suspend fun isCancellationAllowed(forBillWithId: String, inItemWithId: String): Boolean {
        // Only the first emission is taken, so the check uses one snapshot of the bill and ignores
        // later updates.
        val bill = billRepository.observeBill(forBillWithId).first()
        if (bill == null) {
            logger {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    "Bill with id ${BillId(forBillWithId)} not found"
                )
            }
            return false
        }
        // The item quantity is only queried when the bill itself allows cancellation
        return (isEligible(bill.type, bill.isForbiddenCancellation, bill.processedTotalSumInclDisc) &&
            itemCancellation(BillItemId(inItemWithId)).isPositive()
        ).also { allowed ->
            logger {
                // The result is logged at warning level whether it is true or false.
                LogEvent.MessageEvent.WarningMessageEvent(
                    "Is cancellation allowed for bill item [${BillItemId(inItemWithId)}]: ".plus(allowed).plus(".")
                )
            }
        }
    }
}
