package payment.checkout

import app.bill.Bill
import app.checkout.model.CheckoutBillItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Maps each state of the checked-out bill to the rows of its checkout ([emitCheckoutBillItems]). */
class CheckoutBillItemsFlatMapContinuation(
    private val dependencies: CheckoutDependencies,
    private val checkoutId: String,
    private val showItemPrices: Boolean,
    private val allowQuantityEditing: Boolean,
) : suspend (Bill?) -> Flow<List<CheckoutBillItem>> {
    override suspend fun invoke(bill: Bill?): Flow<List<CheckoutBillItem>> = flow {
        emitCheckoutBillItems(bill, checkoutId, dependencies, showItemPrices, allowQuantityEditing)
    }
}
