/*
 * Overwrites every listed column of one bill item row with the values of a given entity, matching
 * the row by the entity's id, and then signals observers of the bill item table. The raw UPDATE
 * runs through the driver with a binder that fills the placeholders. The notification then reuses
 * the statement's identifier, so both calls must stay in this order.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.BillItemEntity
import app.billing2.UpdateBillItemBinder
import app.billing2.BillItemTableNotifier

internal class UpdateBillItem(
    private val dataSource: BillRepository,
    private val billItem: BillItemEntity
) {
    fun execute() {
        val queries = dataSource.database.billItemQueries
        // The binder gets the entity's values in the order of the SET list, with the id last for
        // the WHERE clause; if no row has that id, the UPDATE changes nothing.
        queries.driver.execute(
            -658608794,
            "UPDATE billItemEntity\nSET name = ?,\n    short_name = ?,\n    bill_id = ?,\n    vat_group_index = ?,\n    measure_unit_id = ?,\n    article_id = ?,\n    created_at_utc = ?,\n    netto = ?,\n    unit_price_incl_vat = ?,\n    quantity = ?,\n    amount_discount = ?,\n    percentual_discount = ?,\n    reference = ?,\n    plu = ?,\n    ean = ?,\n    cancelled_quantity = ?,\n    article_type_id = ?,\n    serial_number = ?,\n    characteristic1 = ?,\n    characteristic2 = ?\nWHERE id = ?",
            UpdateBillItemBinder(
                billItem.name,
                billItem.short_name,
                queries,
                billItem.bill_id,
                billItem.vat_group_index,
                billItem.measure_unit_id,
                billItem.article_id,
                billItem.created_at_utc,
                billItem.netto,
                billItem.unit_price_incl_vat,
                billItem.quantity,
                billItem.amount_discount,
                billItem.percentual_discount,
                billItem.reference,
                billItem.plu,
                billItem.ean,
                billItem.cancelled_quantity,
                billItem.article_type_id,
                billItem.serial_number,
                billItem.characteristic1,
                billItem.characteristic2,
                billItem.id
            )
        )
        // Without this call, observers of bill item queries would not be told that the row
        // changed.
        queries.notifyQueries(-658608794, BillItemTableNotifier)
    }
}
