package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.database2.InstantColumnAdapter

internal class RateRowMapper(
  private val mapperSet: VatGroupQueries2,
) : Function1<SqlCursor, VatGroupEntity> {
  /**
   * Columns 2 and 3 hold ISO-8601 instants as text, as the VAT groups are stored. Every column here
   * throws on NULL.
   */
  public override fun invoke(cursor: SqlCursor): VatGroupEntity = RateEntityFactory(
    cursor.getLong(0)!!,
    cursor.getLong(1)!!.toInt(),
    InstantColumnAdapter.decode(cursor.getString(2)!!),
    InstantColumnAdapter.decode(cursor.getString(3)!!),
    cursor.getDouble(4)!!
  )
}
