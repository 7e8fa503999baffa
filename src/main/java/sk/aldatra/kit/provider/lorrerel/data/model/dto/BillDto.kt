/*
 * Holds one bill as a kotlinx.serialization data class, covering identifiers, creation, processing
 * and portal timestamps, order status, fiscal references, cancellation details, discounts, and
 * parking and table links.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable
import app.print.order.OrderStatus
import kotlinx.datetime.Instant

/**
 * Only the properties with an = null default may be left out when decoding. Under default Json
 * settings, every other property must appear in the input, nullable or not. Instant fields use
 * kotlinx-datetime's ISO-8601 string form, and OrderStatus and the Dto-typed fields must
 * themselves be serializable.
 */
@Serializable
data class BillDto(
    val id: String,
    val closureId: Long?,
    val uuid: String,
    val number: String?,
    val name: String,
    val type: BillTypeDto,
    val userId: Long,
    val createdAtUtc: Instant,
    val processedAtUtc: Instant?,
    val sentToPortalAtUtc: Instant?,
    val status: OrderStatus,
    val processedTotalSumInclDisc: Double?,
    val rounding: Double?,
    val fiscalDocumentNumber: String?,
    val fiscalCode: String?,
    val fiscalUuid: String?,
    val isForbiddenCancellation: Boolean,
    val reference: String?,
    val pairingUid: String?,
    val documentNumber: Int,
    val cancellationReasonCode: String? = null,
    val documentReasonText: String? = null,
    val cancellationOriginalDocumentNumber: String? = null,
    val cancellationOriginalDocumentDate: Instant? = null,
    val note: String?,
    val paragonNumber: String?,
    val paragonDatetime: Instant?,
    val originallyProcessedAtUtc: Instant?,
    val amountDiscount: Double?,
    val percentualDiscount: Double?,
    val parkingId: String?,
    val tableId: Long?,
    val lastParkedAtUtc: Instant?,
    val locatorNumber: String? = null,
    val isPreliminaryLocked: Boolean,
    val preferSecondaryVat: Boolean,
    val allowedPaymentTypes: List<Int>? = null,
    val lantaZoCustomerId: LantaZoCustomerIdDto? = null,
    val customerId: String? = null,
)
