/*
 * Holds one stored bill as an immutable value, with nullable properties for columns that may be
 * empty, and replaces the data-class equals, hashCode and toString with hand-written versions that
 * each cover every constructor property. The nested Adapter collects SQLDelight ColumnAdapters
 * that convert the id, type, creation and processing timestamps, status, document number, paragon
 * datetime and allowed payment types between their Kotlin types and stored String or Long columns.
 * Each adapter defaults to a shared one from app.database2 or to IntColumnAdapter, so callers pass
 * only the ones they want to change.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.database2.BillIdColumnAdapter
import app.database2.BillTypeColumnAdapter
import app.database2.InstantColumnAdapter
import app.database2.IntListColumnAdapter
import app.database2.ReceiptStatusColumnAdapter
import kotlinx.datetime.Instant
import print.model.ReceiptStatus

/**
 * Because equals, hashCode and toString are overridden, the compiler-generated versions are not
 * used, while copy and componentN still are. A new constructor property must be added to all three
 * by hand; otherwise two entities that differ only in it compare equal, hash alike, and the
 * property never shows in logs.
 */
data class BillEntity(
    val id: Bill.BillId,
    val closureId: Long?,
    val uuid: String,
    val number: String?,
    val name: String,
    val type: BillType,
    val userId: Long,
    val createdAtUtc: Instant,
    val processedAtUtc: Instant?,
    val sentToPortalAtUtc: Instant?,
    val status: ReceiptStatus,
    val processedTotalSumInclDisc: Double?,
    val rounding: Double?,
    val fiscalDocumentNumber: String?,
    val fiscalCode: String?,
    val fiscalUuid: String?,
    val isForbiddenCancellation: Boolean,
    val reference: String?,
    val pairingUid: String?,
    val documentNumber: Int,
    val reason: String?,
    val note: String?,
    val paragonNumber: String?,
    val paragonDatetime: Instant?,
    val originallyProcessedAtUtc: Instant?,
    val amountDiscount: Double?,
    val percentualDiscount: Double?,
    val locatorNumber: Bill.LocatorNumber?,
    val isPreliminaryLocked: Boolean,
    val allowedPaymentTypes: List<Int>?,
    val lantaZoCustomerId: BillLantaZoCustomerId?,
    val preferSecondaryVat: Boolean,
    val cancellationReasonCode: String?,
    val cancellationOriginalDocumentDatetime: Instant?,
    val cancellationOriginalDocumentNumber: String?,
    val customerId: BillCustomerData.Id?
    ) {
    /**
     * Two entities are equal only when every property matches with ==, so nullable properties
     * match when both are null, and allowedPaymentTypes matches by element content and order
     * rather than by list identity.
     */
    override fun equals(other: Any?): Boolean {
        // When both references are the same instance, the result is true without comparing any
        // property.
        if (this === other) return true
        // Null and any value that is not a BillEntity are never equal; a data class is final, so
        // no subclass can reach the comparisons.
        if (other !is BillEntity) return false
        // The && chain stops at the first mismatch, so entities of different bills are rejected on
        // the id check before the other properties are compared.
        return id == other.id &&
    closureId == other.closureId &&
    uuid == other.uuid &&
    number == other.number &&
    name == other.name &&
    type == other.type &&
    userId == other.userId &&
    createdAtUtc == other.createdAtUtc &&
    processedAtUtc == other.processedAtUtc &&
    sentToPortalAtUtc == other.sentToPortalAtUtc &&
    status == other.status &&
    processedTotalSumInclDisc == other.processedTotalSumInclDisc &&
    rounding == other.rounding &&
    fiscalDocumentNumber == other.fiscalDocumentNumber &&
    fiscalCode == other.fiscalCode &&
    fiscalUuid == other.fiscalUuid &&
    isForbiddenCancellation == other.isForbiddenCancellation &&
    reference == other.reference &&
    pairingUid == other.pairingUid &&
    documentNumber == other.documentNumber &&
    reason == other.reason &&
    note == other.note &&
    paragonNumber == other.paragonNumber &&
    paragonDatetime == other.paragonDatetime &&
    originallyProcessedAtUtc == other.originallyProcessedAtUtc &&
    amountDiscount == other.amountDiscount &&
    percentualDiscount == other.percentualDiscount &&
    locatorNumber == other.locatorNumber &&
    isPreliminaryLocked == other.isPreliminaryLocked &&
    allowedPaymentTypes == other.allowedPaymentTypes &&
    lantaZoCustomerId == other.lantaZoCustomerId &&
    preferSecondaryVat == other.preferSecondaryVat &&
    cancellationReasonCode == other.cancellationReasonCode &&
    cancellationOriginalDocumentDatetime == other.cancellationOriginalDocumentDatetime &&
    cancellationOriginalDocumentNumber == other.cancellationOriginalDocumentNumber &&
    customerId == other.customerId
    }
    /**
     * Folds each property in declaration order into result as 31 * result + hash, with null
     * contributing 0, and uses the same properties as equals so that equal entities hash alike;
     * Int arithmetic wraps on overflow without error. Example: if id hashes to 5, a null closureId
     * gives 31 * 5 + 0 = 155, while closureId 2L gives 157.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
result = 31 * result + (closureId?.hashCode() ?: 0)
result = 31 * result + uuid.hashCode()
result = 31 * result + (number?.hashCode() ?: 0)
result = 31 * result + name.hashCode()
result = 31 * result + type.hashCode()
result = 31 * result + userId.hashCode()
result = 31 * result + createdAtUtc.hashCode()
result = 31 * result + (processedAtUtc?.hashCode() ?: 0)
result = 31 * result + (sentToPortalAtUtc?.hashCode() ?: 0)
result = 31 * result + status.hashCode()
result = 31 * result + (processedTotalSumInclDisc?.hashCode() ?: 0)
result = 31 * result + (rounding?.hashCode() ?: 0)
result = 31 * result + (fiscalDocumentNumber?.hashCode() ?: 0)
result = 31 * result + (fiscalCode?.hashCode() ?: 0)
result = 31 * result + (fiscalUuid?.hashCode() ?: 0)
// Boolean.hashCode gives 1231 for true and 1237 for false, so each flag still shifts the hash.
result = 31 * result + isForbiddenCancellation.hashCode()
result = 31 * result + (reference?.hashCode() ?: 0)
result = 31 * result + (pairingUid?.hashCode() ?: 0)
result = 31 * result + documentNumber.hashCode()
result = 31 * result + (reason?.hashCode() ?: 0)
result = 31 * result + (note?.hashCode() ?: 0)
result = 31 * result + (paragonNumber?.hashCode() ?: 0)
result = 31 * result + (paragonDatetime?.hashCode() ?: 0)
result = 31 * result + (originallyProcessedAtUtc?.hashCode() ?: 0)
result = 31 * result + (amountDiscount?.hashCode() ?: 0)
result = 31 * result + (percentualDiscount?.hashCode() ?: 0)
result = 31 * result + (locatorNumber?.hashCode() ?: 0)
result = 31 * result + isPreliminaryLocked.hashCode()
// List hashing depends on element order, so [1, 2] and [2, 1] give different hashes, which matches
// how equals treats them.
result = 31 * result + (allowedPaymentTypes?.hashCode() ?: 0)
result = 31 * result + (lantaZoCustomerId?.hashCode() ?: 0)
result = 31 * result + preferSecondaryVat.hashCode()
result = 31 * result + (cancellationReasonCode?.hashCode() ?: 0)
result = 31 * result + (cancellationOriginalDocumentDatetime?.hashCode() ?: 0)
result = 31 * result + (cancellationOriginalDocumentNumber?.hashCode() ?: 0)
result = 31 * result + (customerId?.hashCode() ?: 0)
        return result
    }
    /**
     * Labels mostly use snake_case column names rather than property names. lantaZoCustomerId
     * prints as customer_system_customer_id, while pairingUid and documentNumber keep camelCase.
     * Null properties print as null, and every value, including note and reason, is written out in
     * full.
     */
    override fun toString(): String =
          "BillEntity(" +
    "id=${id}, " +
    "closure_id=${closureId}, " +
    "uuid=${uuid}, " +
    "number=${number}, " +
    "name=${name}, " +
    "type=${type}, " +
    "user_id=${userId}, " +
    "created_at_utc=${createdAtUtc}, " +
    "processed_at_utc=${processedAtUtc}, " +
    "sent_to_portal_at_utc=${sentToPortalAtUtc}, " +
    "status=${status}, " +
    "processed_total_sum_incl_disc=${processedTotalSumInclDisc}, " +
    "rounding=${rounding}, " +
    "fiscal_document_number=${fiscalDocumentNumber}, " +
    "fiscal_code=${fiscalCode}, " +
    "fiscal_uuid=${fiscalUuid}, " +
    "is_forbidden_cancellation=${isForbiddenCancellation}, " +
    "reference=${reference}, " +
    "pairingUid=${pairingUid}, " +
    "documentNumber=${documentNumber}, " +
    "reason=${reason}, " +
    "note=${note}, " +
    "paragon_number=${paragonNumber}, " +
    "paragon_datetime=${paragonDatetime}, " +
    "originally_processed_at_utc=${originallyProcessedAtUtc}, " +
    "amount_discount=${amountDiscount}, " +
    "percentual_discount=${percentualDiscount}, " +
    "locator_number=${locatorNumber}, " +
    "is_preliminary_locked=${isPreliminaryLocked}, " +
    "allowed_payment_types=${allowedPaymentTypes}, " +
    "customer_system_customer_id=${lantaZoCustomerId}, " +
    "prefer_secondary_vat=${preferSecondaryVat}, " +
    "cancellation_reason_code=${cancellationReasonCode}, " +
    "cancellation_original_document_datetime=${cancellationOriginalDocumentDatetime}, " +
    "cancellation_original_document_number=${cancellationOriginalDocumentNumber}, " +
    "customer_id=${customerId}" +
    ")"

    /**
     * The column adapters for the columns that are stored in another form than their Kotlin type.
     */
    class Adapter(
        val idAdapter: ColumnAdapter<Bill.BillId, String> = BillIdColumnAdapter,
        val typeAdapter: ColumnAdapter<BillType, Long> = BillTypeColumnAdapter,
        val createdAtUtcAdapter: ColumnAdapter<Instant, String> = InstantColumnAdapter,
        val processedAtUtcAdapter: ColumnAdapter<Instant, String> = InstantColumnAdapter,
        val statusAdapter: ColumnAdapter<ReceiptStatus, Long> = ReceiptStatusColumnAdapter,
        val documentNumberAdapter: ColumnAdapter<Int, Long> = IntColumnAdapter,
        val paragonDatetimeAdapter: ColumnAdapter<Instant, String> = InstantColumnAdapter,
        val allowedPaymentTypesAdapter: ColumnAdapter<List<Int>, String> = IntListColumnAdapter,
    )
}
