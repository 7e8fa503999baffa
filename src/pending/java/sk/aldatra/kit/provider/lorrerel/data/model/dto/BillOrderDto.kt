package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable
import pa.g_2

/**
 * billScopedOrderNumber has no default, so decoding fails without it; shopScopedOrderNumber may be
 * null.
 */
@Serializable
data class BillOrderDto(
    val id: String,
    val shopScopedOrderNumber: Int?,
    val billScopedOrderNumber: Int,
    val createdAt: g_2,
    val printStatus: BillOrderPrintStatusDto,
    val failedPrinters: List<Long>,
)
