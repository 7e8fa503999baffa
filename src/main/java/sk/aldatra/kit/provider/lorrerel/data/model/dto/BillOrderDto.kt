/*
 * Serializable record of a bill order with two order numbers, a creation Instant, a print status
 * and a list of failed printers.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable
import app.print.order.PrintStatus
import kotlinx.datetime.Instant

@Serializable
data class BillOrderDto(
    val id: String,
    val shopScopedOrderNumber: Int?,
    val billScopedOrderNumber: Int,
    val createdAt: Instant,
    val printStatus: PrintStatus,
    val failedPrinters: List<Long>,
)
