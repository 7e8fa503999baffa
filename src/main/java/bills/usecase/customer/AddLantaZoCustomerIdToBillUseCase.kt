/*
 * Stores a customer ID on a bill, then re-reads the bill and updates it from its customer data.
 * Items are repriced using the customer's price ID, and a percentage discount is applied only when
 * the customer data carries one.
 */
package bills.usecase.customer

import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.discount.Discount
import app.bills.discount.AddCustomerDiscountToBillUseCase
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEventHandler

class AddLantaZoCustomerIdToBillUseCase(private val billRepository: BillRepositoryImpl, private val billAmountUpdater:  AddCustomerDiscountToBillUseCase ,private val billItemsUpdater : UpdateBillItemsWithPriceIdUseCase) {

    private val errorEvents by lazy { LogEventHandler("AddLantaZoCustomerIdToBillUseCase") }

    suspend operator fun invoke(
        billId: Bill.BillId,
        lantaZoId: BillLantaZoCustomerId?
    ) {
        // The ID is written first, so the bill observed below already carries the matching
        // customer data; a null ID is written as well.
        billRepository.dataSource.updateCustomerId(billId.value, lantaZoId)
        // A missing bill is logged and then fails the call
        val bill = billRepository.observeBill(billId.value).first() ?: error(
            errorEvents {
                ErrorThrowableEvent(
                    "No bill found for ID: $billId.",
                    null
                )
            }
        )
        billItemsUpdater(billId,bill.lantaZoCustomerData?.customerPriceId)
        // No discount is applied when the customer data or its percentage is null.
        bill.lantaZoCustomerData?.discountPercentage?.let {
            billAmountUpdater(billId, Discount.Percentage(it))
        }


    }
}
