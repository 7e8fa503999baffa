package app.bills.discount

import app.bill.Bill.BillId
import app.discount.Discount
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler

/**
 * Applies a customer-level percentage discount to every bill item when possible.
 */
class AddCustomerDiscountToBillUseCase(
    private val billRepository: BillRepositoryImpl,
    private val discountRepository: BillItemRepositoryImpl,
    private val addDiscountToItemUseCase: AddDiscountToBillItemUseCase,
) {
    private val logger by lazy { LogEventHandler("AddCustomerDiscountToBillUseCase") }

    suspend operator fun invoke(
        billId: BillId,
        discount: Discount.Percentage,
    ) {
        val bill = billRepository.observeBill(billId.value).first()
        // The thrown message is the string form of the logger's Unit result.
        checkNotNull(bill) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(message = "No bill found for ID: $billId.", null) }
        }
        // With a null or empty item list the loop does nothing.
        val billItems = discountRepository.getItemsFlow(billId.value).first().orEmpty()
        for (item in billItems) {
            // A zero percentage clears the item's discount instead of applying one.
            if (discount.percent == 0.0) {
                // This write skips the item use case, so the clear is never validated.
                discountRepository.insertItem(item.copy(discount = null))
                continue
            }
            // Each item is re-read by id and validated on its own.
            val result = addDiscountToItemUseCase(itemId = item.id, discount = discount)
            // Failures are only logged. The loop goes on, earlier items stay updated, and the
            // caller gets no result.
            if (result !is AddDiscountToBillItemUseCase.AddDiscountResult.Success) {
                logger {
                    LogEvent.ThrowableEvent.ErrorThrowableEvent(message = "Failed to add customer discount to bill item with ID: ${item.id}. Result: $result", null)
                }
            }
        }
    }
}
