/*
 * Converts one row of a wide result set into an ArticleViewEntity by reading fifty-two columns,
 * indices 0 to 51, strictly by position.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor

internal class ProductDetailRowMapper(
  private val queries: ArticleViewQueries,
) : Function1<SqlCursor, ArticleViewEntity> {
  /**
   * Positions must match both the SELECT column order and the constructor's parameter order.
   * Columns read with !! are required and throw on NULL. The rest pass NULL through, and ?.let
   * decodes only values that are present. IntColumnAdapter and ShortColumnAdapter narrow the
   * stored Long to Int or Short, while columns 24 to 26 are narrowed with toInt directly. Column
   * 13 is a required Double and 46 an optional one. Booleans at 4 and 44 are required; all other
   * boolean columns are optional.
   */
  public override operator fun invoke(cursor: SqlCursor): ArticleViewEntity = ArticleViewEntity(cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      IntColumnAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6),
      cursor.getLong(7),
      ShortColumnAdapter.decode(cursor.getLong(8)!!),
      IntColumnAdapter.decode(cursor.getLong(9)!!),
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
      cursor.getLong(25)!!.toInt(),
      cursor.getLong(26)!!.toInt(),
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
      cursor.getString(51))
}
