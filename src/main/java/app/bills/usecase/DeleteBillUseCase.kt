/*
 * Deletes a bill. Ordered items are first detached from their orders, and a new order may be
 * created and parked on the primary device. The bill is then marked deleted. On an async remote
 * server the result comes from fetchTableStatus; otherwise it is true.
 */
package app.bills.usecase

import app.bill.Bill
import app.billing.update.UpdateOrderRemovalUseCase
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bill.order.CreateNewOrderForBillUseCase
import bill.order.OrderCreationInProgressUseCase
import billing.park.ParkBillOnPrimaryDeviceUseCase
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first

/**
 * Deletes a bill. Ordered items of the bill are removed from their orders first.
 */
class DeleteBillUseCase(
    private val transactionProvider: SettingsStore,
    private val billRepository: BillRepositoryImpl,
    private val billItemRepository: BillItemRepositoryImpl,
    private val holder: BillRepositoryHolder,
    private val paymentService: UpdateOrderRemovalUseCase,
    private val paymentCombinationChecker: CreateNewOrderForBillUseCase,
    private val billPaymentChecker: OrderCreationInProgressUseCase,
    private val fiscalProviderChecker: ParkBillOnPrimaryDeviceUseCase
) {
    /**
     * @param billId id of the bill to be deleted.
     */
    suspend fun deleteBill(billId: String): Boolean {
        // Takes only the first emission of the items flow; a null emission is treated as no items.
        val items = billItemRepository.getItemsFlow(billId).first()
            ?: emptyList()

        val hasOrderedItems = items.any { it.billOrder != null }

        // The order cleanup also runs when billPaymentChecker returns true for the bill, even if
        // no items are ordered.
        if (hasOrderedItems || billPaymentChecker(billId)) {
            items.forEach { item ->
                if (item.billOrder != null) {
                    paymentService(item.id)
                }
            }
            // afterPayment is false here. Only an OrderCreated result leads to parking; any other
            // result is ignored.
            when (paymentCombinationChecker(billId, afterPayment = false)) {
                is CreateNewOrderForBillUseCase.CreateOrderResult.OrderCreated -> {
                    if (transactionProvider.observeTrash().isRemoteServerAsync()) {
                        fiscalProviderChecker(Bill.BillId(billId))
                    }
                }
                else -> Unit
            }
        }

        billRepository.markDeleted(billId)

        // Reads the settings again instead of reusing the earlier check.
        return if (transactionProvider.observeTrash().isRemoteServerAsync()) {
            holder.repository.fetchTableStatus(billId)
        } else true
    }
}
