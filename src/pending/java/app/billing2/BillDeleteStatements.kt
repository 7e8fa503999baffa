/*
 * Passes seven DELETE statements, each with its own binder carrying the same bill id, to
 * database.database.Q in a fixed order.
 */
package app.billing2

import g3.k_2

internal class BillDeleteStatements(
    private val database: BillQueries2, private val billId: String,
) : Function1<k_2, Unit> {
    override fun invoke(transaction: k_2) {
        // Order rows are found through billItemEntity, so this must come before the billItemEntity
        // delete below; run after it, the subquery would match nothing and the order rows would
        // stay.
        database.database.Q(612594270, "DELETE FROM billOrderEntity WHERE id IN (SELECT bill_order_id FROM billItemEntity WHERE bill_id = ? AND bill_order_id IS NOT NULL)", BillOrderDeleteBinder(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
        database.database.Q(612594271, "DELETE FROM billPaymentEntity WHERE bill_id = ?", BillPaymentDeleteBinder(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
        database.database.Q(612594272, "DELETE FROM billItemEntity WHERE bill_id = ?", BindValueStatement(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
        database.database.Q(612594273, "DELETE FROM parkedDocumentEntity WHERE bill_id = ?", ItemNameBinder(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
        database.database.Q(612594274, "DELETE FROM billOrderRemovedItemEntity WHERE bill_id = ?", ItemNameBinderAlt(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
        database.database.Q(612594275, "DELETE FROM lockedBillEntity WHERE bill_id = ?", BindStringParam(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
        // The billEntity row itself goes last, after every table that holds the bill id in a
        // bill_id column.
        database.database.Q(612594276, "DELETE FROM billEntity WHERE id = ?", BillDeleteBinder(this@BillDeleteStatements.database, this@BillDeleteStatements.billId))
    }
}
