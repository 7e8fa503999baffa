/*
 * Binds the seventeen fields of a BillEntity to a prepared statement, one parameter per field. The
 * fixed order must match the placeholders of the statement the binder is used with.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class BillInsertBinder2(
  private val entity: BillEntity,
  private val mapping: BillEntityMapping
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    // Starts at -1 so that the pre-increment gives the first bind index 0 and the last index 16.
    var index = -1
    val bill = this.entity
    statement.bindString(++index, bill.id)

    mapping.unitAdapter
    statement.bindLong(++index, IntColumnAdapter.encode(bill.billId))
    // Nullable Int fields are encoded to Long only when present, and a null binds as NULL.
    statement.bindLong(++index, bill.pcValue?.let { IntColumnAdapter.encode(it) })
    statement.bindString(++index, bill.documentNumber)

    statement.bindString(++index, bill.paymentTypeInfo?.toString())
    statement.bindString(++index, bill.text1)
    statement.bindString(++index, bill.text2)
    statement.bindDouble(++index, bill.priceTotal)
    // A list such as [A, B] is stored as the text A,B, while a null list binds NULL.
    statement.bindString(++index, bill.allowedPaymentTypes?.joinToString(","))
    statement.bindLong(++index, bill.itemsQuantityConfirmation?.let { IntColumnAdapter.encode(it) })
    statement.bindString(++index, bill.currency)

    statement.bindString(++index, bill.text3)
    statement.bindString(++index, bill.textLong1)
    statement.bindString(++index, bill.implementationPartnerId)
    statement.bindString(++index, bill.orderValue)
    statement.bindLong(++index, bill.priceTotalInclVat?.let { IntColumnAdapter.encode(it) })
    statement.bindLong(++index, bill.quantity?.let { IntColumnAdapter.encode(it) })
  }

}
