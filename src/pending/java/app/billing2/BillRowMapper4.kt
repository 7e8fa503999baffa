/*
 * Turns one cursor row of 52 columns, indexes 0 to 51, into an ArticleViewEntity by position, so
 * the select's column order must match the constructor's parameter order. Integer columns arrive
 * as Long and are narrowed through IntColumnAdapter or ShortColumnAdapter; where a column is
 * optional, NULL stays null. Columns 1, 4, 8, 10, 13, 24 and 44 are read with a non-null assertion
 * and throw on NULL.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import app.operation.EnumColumnReader
import app.operation.LongColumnReader
import app.operation.LongColumnReader2
import app.operation.StringColumnReader

class BillRowMapper4(
  private val queries: ArticleViewQueries,
) : Function1<SqlCursor, ArticleViewEntity> {
  public override fun invoke(cursor: SqlCursor): ArticleViewEntity {
    val id = LongColumnReader.read(0, "cursor", cursor)
    // plu is also handed to the reader for column 2. A NULL in column 1 throws at its assertion
    // before column 2 is read.
    val plu = cursor.getString(1)
    // Column 24 is narrowed with toInt, which keeps only the low 32 bits of a larger Long.
    return ArticleViewEntity(
      id,
      plu!!,
      StringColumnReader.read(2, plu, cursor),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      EnumColumnReader.read(cursor, 5, IntColumnAdapter),
      cursor.getLong(6),
      cursor.getLong(7),
      ShortColumnAdapter.decode(cursor.getLong(8)!!),
      EnumColumnReader.read(cursor, 9, IntColumnAdapter),
      cursor.getLong(10)!!,
      cursor.getString(11),
      cursor.getLong(12)?.let { IntColumnAdapter.decode(it) },
      cursor.getDouble(13)!!,
      cursor.getBoolean(14),
      cursor.getLong(15)?.let { ShortColumnAdapter.decode(it) },
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)?.let { ShortColumnAdapter.decode(it) },
      cursor.getBoolean(21),
      cursor.getLong(22)?.let { ShortColumnAdapter.decode(it) },
      cursor.getString(23),
      cursor.getLong(24)!!.toInt(),
      LongColumnReader2.read(cursor, 25).toInt(),
      LongColumnReader2.read(cursor, 26).toInt(),
      cursor.getLong(27)?.let { IntColumnAdapter.decode(it) },
      cursor.getString(28),
      cursor.getString(29),
      cursor.getBoolean(30),
      cursor.getBoolean(31),
      cursor.getBoolean(32),
      cursor.getBoolean(33),
      cursor.getBoolean(34),
      cursor.getBoolean(35),
      cursor.getString(36),
      cursor.getLong(37)?.let { IntColumnAdapter.decode(it) },
      cursor.getString(38),
      cursor.getString(39),
      cursor.getLong(40),
      cursor.getString(41),
      cursor.getLong(42)?.let { IntColumnAdapter.decode(it) },
      cursor.getString(43),
      cursor.getBoolean(44)!!,
      cursor.getLong(45)?.let { IntColumnAdapter.decode(it) },
      cursor.getDouble(46),
      cursor.getString(47),
      cursor.getString(48),
      cursor.getString(49),
      cursor.getString(50),
      cursor.getString(51)
    )
  }
}
