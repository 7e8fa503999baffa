/*
 * Holds a bill repository and defines the cancellation record; its log event handler is built
 * lazily.
 */
package app.cancellation

import bills.data.repository.BillRepositoryImpl
import kotlinx.datetime.Instant

class CancellationStore(
    internal val dataSource: BillRepositoryImpl
) {
    data class CancellationData(
        val reasonCode: String,
        val reason: String,
        val documentType: String,
        val closureNumber: String,
        val documentNumber: String,
        val cashRegisterNumber: String,
        val cancellationDatetime: Instant
    )

    /**
     * Lazy calls LoggerTagProvider once, on the first read of logger.value, and reuses that
     * handler.
     */
    internal val logger = lazy(LoggerTagProvider)
}
