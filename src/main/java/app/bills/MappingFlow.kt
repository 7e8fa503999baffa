/*
 * Wraps an untyped flow and chooses how to collect it by id: with 0 the source is treated as
 * nullable strings routed through FenroTecMapper into bill ids, otherwise it is cast to
 * GetPaymentsForBillFlow and collected through NotNullListCollector.
 */
package app.bills

import app.bill.Bill
import app.bills.usecase.GetPaymentsForBillFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import payment.checkout.NotNullListCollector

// id 0 maps stored bill ids, any other id collects the payments flow
class MappingFlow<out T>(
    private val f: Flow<*>,
    private val id: Int
) : Flow<T?> {

    /**
     * The casts are unchecked, so the source's actual type must match the branch its id selects.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(
        collector: FlowCollector<T?>
    ) {
        when (id) {
            0 -> (f as Flow<String?>).collect(
                FenroTecMapper(
                    collector as FlowCollector<Bill.BillId?>
                )
            )

            else -> (f as GetPaymentsForBillFlow).collect(
                NotNullListCollector(collector as FlowCollector<List<Any?>>)
            )
        }
    }
}
