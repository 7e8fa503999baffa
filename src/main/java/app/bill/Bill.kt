/*
 * Holds a bill as an immutable record: identifiers, totals with and without discount, processing
 * timestamps, fiscal and paragon data, parked-table details and status. Nested value classes wrap
 * string ids so that different kinds of ids cannot be swapped at compile time. Two methods build
 * display text from the stored fields: getDisplayNumber picks a label for the bill, and
 * TableData.getDisplayName joins a table's name and group.
 */
package app.bill

import app.closure3.Closure
import app.discount.Discount
import app.user.User
import kotlin.jvm.JvmInline
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import tables2.Table

data class Bill(
    val id: BillId,
    val closureId: Closure.ClosureId?,
    val uuid: String,
    val documentNumber: Int,
    val number: String?,
    val name: String,
    val type: BillType,
    val userId: User.UserId,
    val createdAtUtc: Instant,
    val processedAtUtc: Instant?,
    val processedTotalSumInclDisc: Double,
    val originallyProcessedAtUtc: Instant?,
    val sentToPortalAtUtc: Instant?,
    val status: Status,
    val discount: Discount?,
    val totalSum: Double,
    val totalSumIncDisc: Double,
    val totalDiscount: Double,
    val rounding: Double?,
    val fiscalData: FiscalData?,
    val isForbiddenCancellation: Boolean,
    val pairingUid: String?,
    val reference: String?,
    val cancellationReasonCode: String?,
    val documentReasonText: String?,
    val cancellationOriginalDocumentNumber: String?,
    val cancellationOriginalDocumentDate: Instant?,
    val note: String?,
    val paragonData: ParagonData?,
    val parkedData: ParkedData?,
    // TODO: can be confused with the items' lines list or at least raising a question if the value relates to the items list
    val numberOfBillItems: Int,
    val locatorNumber: LocatorNumber?,
    val isPreliminaryLocked: Boolean,
    val preferSecondaryVat: Boolean,
    val allowedPaymentTypes: List<Int>?,
    @Deprecated("V karte dokladu sa polia customer a systemCustomerId nepouzivaju. Klient a systemovy klient sa pre novy doklad nastavuju explicitne.")
    val lantaZoCustomerData: BillLantaZoCustomerData?,
    val customerData: BillCustomerData?,
) {

    fun getDisplayNumber(): String {
        // Preferencie:
        // 1. fiscal uid
        // 2. fiscal code
        // 3. user info number
        // 4. uid
        return listOf(
            fiscalData?.uuid,
            fiscalData?.code,
            number,
        ).firstNotNullOfOrNull {
            // Empty strings count as missing, just like null. For example, fiscal uuid "" with
            // code "A1" gives "A1". If all three candidates are null or empty, the bill's own uuid
            // is returned, even when it is empty itself.
            if (it.isNullOrEmpty()) null else it
        } ?: uuid
    }

    fun hasPairingUid(): Boolean {
        // A null pairingUid and an empty one both mean there is no pairing.
        return !pairingUid.isNullOrEmpty()
    }

    @Serializable
    @JvmInline
    value class BillId(val value: String)

    // TODO: Convert to InternalString

    @Serializable
    @JvmInline
    value class LocatorNumber(val value: String)

    /**
     * Every field defaults to null, so FiscalData() with no values is valid. getDisplayNumber then
     * skips both of its fields.
     */
    data class FiscalData(
        val documentNumber: String? = null,
        val code: String? = null,
        val uuid: String? = null,
    )

    data class ParagonData(
        val paragonNumber: String,
        val paragonDatetime: Instant,
    )

    data class ParkedData(
        val parkedDocumentId: Id,
        val tableData: TableData?,
    ) {

        /**
         * This type is separate from Bill.BillId, so a parked document id cannot be passed where a
         * bill id is expected.
         */
        @Serializable
        @JvmInline
        value class Id(val value: String)

        data class TableData(
            val id: Table.Id,
            val name: String,
            val groupName: String,
        ) {

            /**
             * Only emptiness is checked, because groupName cannot be null. Name "T5" with group
             * "Terrace" gives "T5 (Terrace)", and an empty group gives just "T5".
             */
            fun getDisplayName(): String {
                return if (groupName.isNotEmpty()) {
                    "$name ($groupName)"
                } else {
                    name
                }
            }
        }
    }

    enum class Status {
        NEW,
        SENT_FOR_PRINTING,
        PRINTED,
        COMPLETED_ON_SECONDARY_DEVICE,
        DELETED,
        DELETED_PARKED,
        ;
    }
}
