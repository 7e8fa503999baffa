/*
 * Builds an ArticleEntity from one cursor row, reading twenty-eight columns, indices 0 to 27, in
 * constructor order.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant

internal class ProductRowMapper2(
  private val queries: ArticleImageQueries,
) : Function1<SqlCursor, ArticleEntity> {
  /**
   * Columns 0 to 3, 9, 11, 15, 16, 18, 21 and 23 are required, and !! throws on NULL. Columns 19
   * and 20 hold optional timestamps that Instant.parse reads only when present; a non-ISO string
   * throws. The Int and Short adapters narrow stored Longs, and nullable adapter columns decode
   * only when non-null.
   */
  public override operator fun invoke(cursor: SqlCursor): ArticleEntity = ArticleEntity(cursor.getLong(0)!!,
      cursor.getString(1)!!,
      ShortColumnAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8),
      IntColumnAdapter.decode(cursor.getLong(9)!!),
      cursor.getLong(10)?.let { IntColumnAdapter.decode(it) },
      ShortColumnAdapter.decode(cursor.getLong(11)!!),
      cursor.getLong(12)?.let { IntColumnAdapter.decode(it) },
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getBoolean(15)!!,
      IntColumnAdapter.decode(cursor.getLong(16)!!),
      cursor.getDouble(17),
      cursor.getBoolean(18)!!,
      cursor.getString(19)?.let { Instant.parse(it) },
      cursor.getString(20)?.let { Instant.parse(it) },
      cursor.getBoolean(21)!!,
      cursor.getString(22),
      cursor.getLong(23)!!,
      cursor.getDouble(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27))
}
