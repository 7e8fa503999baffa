/*
 * Holds one flattened row of a bill view. The row combines the bill's own columns with one bill
 * item's price, quantity and discounts, the parked-document table data, the customer's name and
 * address, the customer-system fields and an item count. Every property is a constructor val, and
 * equals, hashCode and toString are written by hand over all of them in the same order, so the
 * class behaves like a data class without copy or componentN. Equality and hash must stay in step.
 * A property added to the constructor but left out of equals lets differing rows compare equal.
 * One added to hashCode but not to equals makes equal rows hash differently.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.BillItem
import app.bill.BillType
import kotlinx.datetime.Instant
import print.model.ReceiptStatus

/**
 * No property can be reassigned, so the hash stays stable while an instance is a set element or
 * map key. allowedPaymentTypes is still a List whose elements feed both equals and hashCode, so
 * its contents must not change while the entity is used that way. Because the bill item columns
 * are part of the row, two instances with the same id but different billItemId are different
 * values.
 */
public class BillViewEntity(
    public val id: Bill.BillId,
    public val closureId: Long?,
    public val uuid: String,
    public val number: String?,
    public val name: String,
    public val type: BillType,
    public val userId: Long,
    public val createdAtUtc: Instant,
    public val processedAtUtc: Instant?,
    public val sentToPortalAtUtc: Instant?,
    public val status: ReceiptStatus,
    public val processedTotalSumInclDisc: Double?,
    public val rounding: Double?,
    public val fiscalDocumentNumber: String?,
    public val fiscalCode: String?,
    public val fiscalUuid: String?,
    public val isForbiddenCancellation: Boolean,
    public val reference: String?,
    public val pairingUid: String?,
    public val documentNumber: Int,
    public val reason: String?,
    public val note: String?,
    public val paragonNumber: String?,
    public val paragonDatetime: Instant?,
    public val originallyProcessedAtUtc: Instant?,
    public val amountDiscount: Double?,
    public val percentualDiscount: Double?,
    public val locatorNumber: Bill.LocatorNumber?,
    public val isPreliminaryLocked: Boolean,
    public val allowedPaymentTypes: List<Int>?,
    public val lantaZoCustomerId: BillLantaZoCustomerId?,
    public val preferSecondaryVat: Boolean,
    public val cancellationReasonCode: String?,
    public val cancellationOriginalDocumentDatetime: Instant?,
    public val cancellationOriginalDocumentNumber: String?,
    public val customerId: BillCustomerData.Id?,
    public val parkedDocumentId: String?,
    public val parkedDocumentTableId: Long?,
    public val lastParkedAtUtc: Instant?,
    public val parkedDocumentTableName: String?,
    public val parkedDocumentTableGroupName: String?,
    public val billItemId: BillItem.BillItemId?,
    public val billItemUnitPriceInclVat: Double?,
    public val billItemNetto: Boolean?,
    public val billItemQuantity: Double?,
    public val billItemAmountDiscount: Double?,
    public val billItemPercentualDiscount: Double?,
    public val lantaZoCustomerTitle: String?,
    public val lantaZoCustomerIdLabel: String?,
    public val lantaZoCustomerDiscountPercentage: Double?,
    public val lantaZoCustomerPriceId: Short?,
    public val numberOfBillItems: Long,
    public val customerName: String?,
    public val customerTaxNumber: String?,
    public val customerStreet: String?,
    public val customerCity: String?,
    public val customerZip: String?,
    public val customerHouseNumber: String?,
    public val customerStreetType: String?,
) {
    // Checks run in declaration order and return false at the first mismatch, so the cheap id
    // comparison usually ends the work early for different bills. Each == on a nullable property
    // treats two nulls as equal and null against a value as unequal, so a field being null on only
    // one side makes the rows differ.
    public override fun equals(other: Any?): Boolean {
        // The identity shortcut skips all 59 comparisons when an entity is compared with itself.
        if (this === other) return true
        // The class is final by default, so this is check means exactly BillViewEntity. A null
        // other also fails here. The check smart-casts other, which is what lets the lines below
        // read its properties without a cast.
        if (other !is BillViewEntity) return false

        // Bill.BillId is compared through its own equals, so two ids count as equal only as that
        // type defines it.
        if (id != other.id) return false
        if (closureId != other.closureId) return false
        if (uuid != other.uuid) return false
        if (number != other.number) return false
        if (name != other.name) return false
        if (type != other.type) return false
        // userId is a non-null Long, so this is a plain value comparison with no null case.
        if (userId != other.userId) return false
        // Instant values compare through Instant's own equals.
        if (createdAtUtc != other.createdAtUtc) return false
        if (processedAtUtc != other.processedAtUtc) return false
        if (sentToPortalAtUtc != other.sentToPortalAtUtc) return false
        // status is compared through ReceiptStatus's equals, so the same bill in two receipt
        // states gives unequal rows.
        if (status != other.status) return false
        if (processedTotalSumInclDisc != other.processedTotalSumInclDisc) return false
        if (rounding != other.rounding) return false
        if (fiscalDocumentNumber != other.fiscalDocumentNumber) return false
        if (fiscalCode != other.fiscalCode) return false
        if (fiscalUuid != other.fiscalUuid) return false
        // Boolean flags compare by value; a true against a false here returns false immediately.
        if (isForbiddenCancellation != other.isForbiddenCancellation) return false
        if (reference != other.reference) return false
        if (pairingUid != other.pairingUid) return false
        // documentNumber is a non-null Int, compared by value.
        if (documentNumber != other.documentNumber) return false
        if (reason != other.reason) return false
        if (note != other.note) return false
        if (paragonNumber != other.paragonNumber) return false
        if (paragonDatetime != other.paragonDatetime) return false
        if (originallyProcessedAtUtc != other.originallyProcessedAtUtc) return false
        if (amountDiscount != other.amountDiscount) return false
        if (percentualDiscount != other.percentualDiscount) return false
        if (locatorNumber != other.locatorNumber) return false
        if (isPreliminaryLocked != other.isPreliminaryLocked) return false
        // List equality compares size and then elements in order. For example, [1, 2] differs from
        // [2, 1], and null differs from an empty list.
        if (allowedPaymentTypes != other.allowedPaymentTypes) return false
        if (lantaZoCustomerId != other.lantaZoCustomerId) return false
        if (preferSecondaryVat != other.preferSecondaryVat) return false
        if (cancellationReasonCode != other.cancellationReasonCode) return false
        if (cancellationOriginalDocumentDatetime != other.cancellationOriginalDocumentDatetime) return false
        if (cancellationOriginalDocumentNumber != other.cancellationOriginalDocumentNumber) return false
        if (customerId != other.customerId) return false
        if (parkedDocumentId != other.parkedDocumentId) return false
        if (parkedDocumentTableId != other.parkedDocumentTableId) return false
        if (lastParkedAtUtc != other.lastParkedAtUtc) return false
        if (parkedDocumentTableName != other.parkedDocumentTableName) return false
        if (parkedDocumentTableGroupName != other.parkedDocumentTableGroupName) return false
        // This is where two rows of the same bill holding different items part ways. For example,
        // the same id with billItemId A on one side and B on the other gets past every bill column
        // and returns false here.
        if (billItemId != other.billItemId) return false
        if (billItemUnitPriceInclVat != other.billItemUnitPriceInclVat) return false
        if (billItemNetto != other.billItemNetto) return false
        if (billItemQuantity != other.billItemQuantity) return false
        if (billItemAmountDiscount != other.billItemAmountDiscount) return false
        if (billItemPercentualDiscount != other.billItemPercentualDiscount) return false
        if (lantaZoCustomerTitle != other.lantaZoCustomerTitle) return false
        if (lantaZoCustomerIdLabel != other.lantaZoCustomerIdLabel) return false
        // This check is wrapped only for line length and behaves like the one-line checks around
        // it.
        if (lantaZoCustomerDiscountPercentage !=
            other.lantaZoCustomerDiscountPercentage
        ) {
            return false
        }
        if (lantaZoCustomerPriceId != other.lantaZoCustomerPriceId) return false
        // The item count is part of equality, so the same bill seen before and after an item is
        // added compares unequal even if the other columns match.
        if (numberOfBillItems != other.numberOfBillItems) return false
        if (customerName != other.customerName) return false
        if (customerTaxNumber != other.customerTaxNumber) return false
        if (customerStreet != other.customerStreet) return false
        if (customerCity != other.customerCity) return false
        if (customerZip != other.customerZip) return false
        if (customerHouseNumber != other.customerHouseNumber) return false
        if (customerStreetType != other.customerStreetType) return false

        // Reached only when every constructor property matched.
        return true
    }

    // Builds the hash by the usual fold: start from id's hash, then for each property multiply the
    // running value by 31 and add that property's hash, using 0 for a null. Int arithmetic wraps
    // on overflow, so the result may be negative. Reordering these lines changes the hash value
    // but not its agreement with equals.
    public override fun hashCode(): Int {
        // id is non-null, so its hash seeds the fold directly.
        var result = id.hashCode()
        // A null closureId contributes 0. For example, if id hashes to 5, a null closureId gives
        // 31*5 + 0 = 155, while closureId 1L gives 155 + 1 = 156, since Long 1's hash is 1.
        result = 31 * result + (closureId?.hashCode() ?: 0)
        result = 31 * result + uuid.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        // Long's hash folds the high 32 bits into the low 32 bits, so large user ids still spread
        // across the Int range.
        result = 31 * result + userId.hashCode()
        // Each Instant is hashed by its value, so Instant values that equals treats as equal must
        // share the same value, or equal entities would hash differently.
        result = 31 * result + createdAtUtc.hashCode()
        result = 31 * result + (processedAtUtc?.hashCode() ?: 0)
        result = 31 * result + (sentToPortalAtUtc?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (processedTotalSumInclDisc?.hashCode() ?: 0)
        result = 31 * result + (rounding?.hashCode() ?: 0)
        result = 31 * result + (fiscalDocumentNumber?.hashCode() ?: 0)
        result = 31 * result + (fiscalCode?.hashCode() ?: 0)
        result = 31 * result + (fiscalUuid?.hashCode() ?: 0)
        // A Boolean hashes as 1231 for true and 1237 for false, so each flag shifts the result
        // even when it is false.
        result = 31 * result + isForbiddenCancellation.hashCode()
        result = 31 * result + (reference?.hashCode() ?: 0)
        result = 31 * result + (pairingUid?.hashCode() ?: 0)
        // documentNumber is an Int, whose hash is the value itself, so it is added without calling
        // hashCode.
        result = 31 * result + documentNumber
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (paragonNumber?.hashCode() ?: 0)
        result = 31 * result + (paragonDatetime?.hashCode() ?: 0)
        result = 31 * result + (originallyProcessedAtUtc?.hashCode() ?: 0)
        result = 31 * result + (amountDiscount?.hashCode() ?: 0)
        result = 31 * result + (percentualDiscount?.hashCode() ?: 0)
        result = 31 * result + (locatorNumber?.hashCode() ?: 0)
        result = 31 * result + isPreliminaryLocked.hashCode()
        // A List's hash depends on its elements and their order, which matches the ordered
        // comparison in equals. An empty list hashes to 1, while null contributes 0, so the two
        // still differ here as they do in equals.
        result = 31 * result + (allowedPaymentTypes?.hashCode() ?: 0)
        result = 31 * result + (lantaZoCustomerId?.hashCode() ?: 0)
        result = 31 * result + preferSecondaryVat.hashCode()
        result = 31 * result + (cancellationReasonCode?.hashCode() ?: 0)
        result = 31 * result + (cancellationOriginalDocumentDatetime?.hashCode() ?: 0)
        result = 31 * result + (cancellationOriginalDocumentNumber?.hashCode() ?: 0)
        result = 31 * result + (customerId?.hashCode() ?: 0)
        result = 31 * result + (parkedDocumentId?.hashCode() ?: 0)
        result = 31 * result + (parkedDocumentTableId?.hashCode() ?: 0)
        result = 31 * result + (lastParkedAtUtc?.hashCode() ?: 0)
        result = 31 * result + (parkedDocumentTableName?.hashCode() ?: 0)
        result = 31 * result + (parkedDocumentTableGroupName?.hashCode() ?: 0)
        result = 31 * result + (billItemId?.hashCode() ?: 0)
        result = 31 * result + (billItemUnitPriceInclVat?.hashCode() ?: 0)
        // billItemNetto is a Boolean?, so it has three outcomes: null adds 0, true adds 1231 and
        // false adds 1237.
        result = 31 * result + (billItemNetto?.hashCode() ?: 0)
        result = 31 * result + (billItemQuantity?.hashCode() ?: 0)
        result = 31 * result + (billItemAmountDiscount?.hashCode() ?: 0)
        result = 31 * result + (billItemPercentualDiscount?.hashCode() ?: 0)
        result = 31 * result + (lantaZoCustomerTitle?.hashCode() ?: 0)
        result = 31 * result + (lantaZoCustomerIdLabel?.hashCode() ?: 0)
        result = 31 * result + (lantaZoCustomerDiscountPercentage?.hashCode() ?: 0)
        // A Short's hash is its numeric value, so the price id adds in directly.
        result = 31 * result + (lantaZoCustomerPriceId?.hashCode() ?: 0)
        // numberOfBillItems is a non-null Long and goes through Long's hash, matching its place in
        // equals.
        result = 31 * result + numberOfBillItems.hashCode()
        result = 31 * result + (customerName?.hashCode() ?: 0)
        result = 31 * result + (customerTaxNumber?.hashCode() ?: 0)
        result = 31 * result + (customerStreet?.hashCode() ?: 0)
        result = 31 * result + (customerCity?.hashCode() ?: 0)
        result = 31 * result + (customerZip?.hashCode() ?: 0)
        result = 31 * result + (customerHouseNumber?.hashCode() ?: 0)
        result = 31 * result + (customerStreetType?.hashCode() ?: 0)
        // Every property equals reads has gone into the fold, so rows that equals treats as equal
        // reach this return with the same value.
        return result
    }

    // Labels are mostly snake_case, except pairingUid and documentNumber. Instant values print through
    // Instant's own toString, not through `a`.
    public override fun toString(): String =
        "BillViewEntity(id=${id}, " +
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
            "customer_id=${customerId}, " +
            "parked_document_id=${parkedDocumentId}, " +
            "parked_document_table_id=${parkedDocumentTableId}, " +
            "last_parked_at_utc=${lastParkedAtUtc}, " +
            "parked_document_table_name=${parkedDocumentTableName}, " +
            "parked_document_table_group_name=${parkedDocumentTableGroupName}, " +
            "bill_item_id=${billItemId}, " +
            "bill_item_unit_price_incl_vat=${billItemUnitPriceInclVat}, " +
            "bill_item_netto=${billItemNetto}, " +
            "bill_item_quantity=${billItemQuantity}, " +
            "bill_item_amount_discount=${billItemAmountDiscount}, " +
            "bill_item_percentual_discount=${billItemPercentualDiscount}, " +
            "customer_system_customer_title=${lantaZoCustomerTitle}, " +
            "customer_system_customer_id_label=${lantaZoCustomerIdLabel}, " +
            "customer_system_customer_discount_percentage=" +
            "${lantaZoCustomerDiscountPercentage}, " +
            "customer_system_customer_price_id=${lantaZoCustomerPriceId}, " +
            "number_of_bill_items=${numberOfBillItems}, " +
            "customer_name=${customerName}, " +
            "customer_tax_number=${customerTaxNumber}, " +
            "customer_street=${customerStreet}, " +
            "customer_city=${customerCity}, " +
            "customer_zip=${customerZip}, " +
            "customer_house_number=${customerHouseNumber}, " +
            "customer_street_type=${customerStreetType})"
}
