/*
 * Overwrites every listed column of one bill row from a BillEntity, matched by the entity's id,
 * then notifies bill table listeners so that observing queries reload. Columns not named in the
 * statement, such as the discounts, keep their stored values.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.BillEntity
import app.billing2.BillItemUpdateBinder
import app.billing2.BillTableEmitter

class UpdateBillCoroutine(
    private val dataSource: BillRepository,
    private val bill: BillEntity,
) {
    suspend operator fun invoke() {
        val billQueries = dataSource.database.billQueries
        // The statement has 22 placeholders, with id last for the WHERE clause. The binder takes
        // those 22 values plus billQueries, so its value order must follow the statement's column
        // order whenever either changes. The id itself is never rewritten, and a null
        // locatorNumber binds as null through ?.value.
        billQueries.driver.execute(
            -803924288,
            "UPDATE billEntity\nSET closure_id = ?,\n    uuid = ?,\n    number = ?,\n    name = ?,\n    type = ?,\n    user_id = ?,\n    created_at_utc = ?,\n    processed_at_utc = ?,\n    sent_to_portal_at_utc = ?,\n    status = ?,\n    processed_total_sum_incl_disc = ?,\n    rounding = ?,\n    fiscal_document_number = ?,\n    fiscal_code = ?,\n    fiscal_uuid = ?,\n    is_forbidden_cancellation = ?,\n    paragon_number = ?,\n    paragon_datetime = ?,\n    locator_number = ?,\n    allowed_payment_types = ?,\n    pairingUid = ?\nWHERE id = ?",
            BillItemUpdateBinder(
                bill.closureId,
                bill.uuid,
                bill.number,
                bill.name,
                billQueries,
                bill.type,
                bill.userId,
                bill.createdAtUtc,
                bill.processedAtUtc,
                bill.sentToPortalAtUtc,
                bill.status,
                bill.processedTotalSumInclDisc,
                bill.rounding,
                bill.fiscalDocumentNumber,
                bill.fiscalCode,
                bill.fiscalUuid,
                bill.isForbiddenCancellation,
                bill.paragonNumber,
                bill.paragonDatetime,
                bill.locatorNumber?.value,
                bill.allowedPaymentTypes,
                bill.pairingUid,
                bill.id.value,
            ),
        )
        // Without this notice, flows observing bill queries would keep showing the old row.
        billQueries.notifyQueries(-803924288, BillTableEmitter)
    }
}
