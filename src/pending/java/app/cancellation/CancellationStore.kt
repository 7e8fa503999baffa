package app.cancellation

import bills.data.repository.BillRepositoryImpl
import pa.g_2

class CancellationStore(
    private val dataSource: BillRepositoryImpl
) {
    data class CancellationData(
        val reasonCode: String,
        val reason: String,
        val documentType: String,
        val closureNumber: String,
        val documentNumber: String,
        val cashRegisterNumber: String,
        val cancellationDatetime: g_2
    )

    /**
     * The log handler is built on first access, not when the store is constructed.
     */
    private val logger = lazy(LoggerTagProvider)
}
