package bills.data

import db.ProcessedVatInfo

internal class GetProcessedVatInfo(
    private val dataSource: BillsLocalDataSourceImpl,
    private val billId: String,
) {
    suspend operator fun invoke(): List<ProcessedVatInfo> {
        // Returns an empty list when the bill has no processed VAT rows.
        return dataSource.database.processedVatInfoQueries.selectProcessedVatInfo(billId).executeAsList()
    }
}
