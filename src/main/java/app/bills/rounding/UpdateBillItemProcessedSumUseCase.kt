/*
 * Copies each item's total sum including discount into its processed total, one query per item,
 * for a single bill.
 */
package app.bills.rounding

import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first

class UpdateBillItemProcessedSumUseCase(
    private val repository: BillItemRepositoryImpl,
) {
    suspend operator fun invoke(billId: String) {
        repository
            .getItemsFlow(billId)
            .first()
            .orEmpty()
            .forEach { item ->
                repository
                    .dataSource
                    .database
                    .billItemQueries
                    .processedTotalSumInclDiscFor(
                        id = item.id,
                        processed_total_sum_incl_disc = item.totalSumInclDisc
                    )
            }
    }
}
