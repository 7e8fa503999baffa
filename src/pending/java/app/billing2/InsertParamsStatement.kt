/*
 * Binds twelve fields of a DistributionItemEntity to placeholders 0 to 11 of a prepared statement,
 * in the order they are written here.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

internal class InsertParamsStatement(
  private val params: DistributionItemEntity,
  private val queries: DistributionItemQueries
) : Function1<SqlPreparedStatement, Unit>{
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, params.article)
    statement.bindString(1, params.ean)
    statement.bindString(2, params.name)
    statement.bindString(3, params.emailRecipients)
    // Int and Short fields are widened to Long through the SQLDelight column adapters, because the
    // prepared statement has no narrower integer binding.
    statement.bindLong(4, IntColumnAdapter.encode(params.vatGroupIndex))
    statement.bindLong(5, ShortColumnAdapter.encode(params.measureUnitId))
    // behavior is a Byte, so it is first widened to Int with its sign kept: a byte of -1 binds as
    // -1, not 255.
    statement.bindLong(6, IntColumnAdapter.encode(params.behavior.toInt()))
    statement.bindDouble(7, params.quantity)
    statement.bindDouble(8, params.priceInclVat)
    statement.bindDouble(9, params.priceTotalInclVat)
    statement.bindString(10, params.documentCancellationReference)
    statement.bindString(11, params.externalUid)
  }
}
