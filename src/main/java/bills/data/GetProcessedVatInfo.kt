/*
 * Loads all processed VAT info rows stored for the given bill id as a list, which is empty when
 * there are none.
 */
package bills.data

import app.billing2.BillProcessedVatInfoEntity

internal class GetProcessedVatInfo(
    private val dataSource: BillsLocalDataSourceImpl,
    private val billId: String,
) {
    suspend operator fun invoke(): List<BillProcessedVatInfoEntity> {
        return dataSource.database.processedVatInfoQueries.selectProcessedVatInfo(billId).executeAsList()
    }
}
