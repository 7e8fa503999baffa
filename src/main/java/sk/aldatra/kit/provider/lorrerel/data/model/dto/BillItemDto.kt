/*
 * Carries one bill item as a serializable record of price, quantity, discount, VAT and article
 * data, tied to a bill by billId and optionally to another item by parentId.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key, nullable ones too, must be present when decoding unless
 * the Json setup relaxes that.
 */
@Serializable
data class BillItemDto(
    val id: String,
    val name: String,
    val shortName: String,
    val billId: String,
    val vatGroupIndex: Int,
    val measureUnitId: Short,
    val articleId: Long?,
    val createdAtUtc: Instant,
    val unitPriceInclVat: Double,
    val netto: Boolean?,
    val quantity: Double,
    val amountDiscount: Double?,
    val percentualDiscount: Double?,
    val reference: String?,
    val plu: String?,
    val ean: String?,
    val characteristic1: String?,
    val characteristic2: String?,
    val cancelledQuantity: Double,
    val parentId: String?,
    val articleTypeId: Long?,
    val serialNumber: String?,
    val vatGroupRate: Double,
    val processedTotalSumInclDisc: Double?,
    val billOrderId: String?,
)
