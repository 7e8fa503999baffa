package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable
import pa.g_2

/**
 * With the default kotlinx.serialization settings, only properties with a default value may be
 * absent from the decoded input. Nullable properties without a default, such as closureId or note,
 * must still appear, even if only as null.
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
    val createdAtUtc: g_2,
    val processedAtUtc: g_2?,
    val sentToPortalAtUtc: g_2?,
    val status: BillEntityStatusDto,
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
    val cancellationOriginalDocumentDate: g_2? = null,
    val note: String?,
    val paragonNumber: String?,
    val paragonDatetime: g_2?,
    val originallyProcessedAtUtc: g_2?,
    val amountDiscount: Double?,
    val percentualDiscount: Double?,
    val parkingId: String?,
    val tableId: Long?,
    val lastParkedAtUtc: g_2?,
    val locatorNumber: String? = null,
    val isPreliminaryLocked: Boolean,
    val preferSecondaryVat: Boolean,
    val allowedPaymentTypes: List<Int>? = null,
    val lantaZoCustomerId: LantaZoCustomerIdDto? = null,
    val customerId: String? = null,
)
