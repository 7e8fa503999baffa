/*
 * Keeps an order load state only when it is Success or Failure; every other state is dropped.
 */
package bills.data.repository

import app.bill.BillOrderLoadState

internal class FailedOrdersFilterLambda : suspend (BillOrderLoadState) -> Boolean {
    override suspend fun invoke(order: BillOrderLoadState): Boolean {
        return order is BillOrderLoadState.Success || order is BillOrderLoadState.Failure
    }
}
