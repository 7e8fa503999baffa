package app.bills.usecase

import app.bill.BillId
import app.bill.BillItemId
import app.bill.isEligible
import app.bills.data.repository.BillRepository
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
        // Takes only the first value the observation emits, so later bill changes are not awaited.
        val bill = billRepository.observeBill(forBillWithId).first()
        if (bill == null) {
            logger {
                LogEvent.Message.Error(
                    "Bill with id ${BillId.describe(forBillWithId)} not found"
                )
            }
            // A bill that cannot be found never allows cancellation of its items.
            return false
        }
        // The item quantity is only queried when the bill itself allows cancellation
        return (isEligible(bill.status, bill.type, bill.origin) &&
            isPositive(
                itemCancellation.getMaxCancellableQuantity(inItemWithId).toDouble()
            )
        ).also { allowed ->
            logger {
                // Both outcomes are logged at warning level, with the item id formatted by
                // BillItemId.describe.
                LogEvent.Message.Warning(
                    "Is cancellation allowed for bill item [${BillItemId.describe(inItemWithId)}]: ".plus(allowed).plus(".")
                )
            }
        }
    }
}
