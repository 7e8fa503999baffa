package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.operation.LongColumnReader
import kotlinx.datetime.LocalDate

internal class RateRowMapper(
  private val mapperSet: VatGroupQueries2,
) : Function1<SqlCursor, VatGroupEntity> {
  /**
   * Columns 2 and 3 hold ISO dates as text. LocalDate.parse throws on any other format, and every
   * column here throws on NULL.
   */
  public override fun invoke(cursor: SqlCursor): VatGroupEntity = RateEntityFactory(
    LongColumnReader.read(0, "cursor", cursor),
    cursor.getLong(1)!!.toInt(),
    cursor.getString(2)!!.let { LocalDate.parse(it) },
    cursor.getString(3)!!.let { LocalDate.parse(it) },
    cursor.getDouble(4)!!
  )
}
