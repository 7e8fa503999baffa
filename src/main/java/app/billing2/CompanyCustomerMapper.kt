/*
 * Builds a DistributionDocumentViewEntity from one 18-column cursor row read by position,
 * narrowing longs to Int and parsing text into richer types.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant
import kotlin.jvm.internal.Lambda

/**
 * Maps a cursor row to a DistributionDocumentViewEntity.
 */
public class CompanyCustomerMapper(
  private val queries: DistributionDocumentQueries,
) : Lambda<DistributionDocumentViewEntity>(1), Function1<SqlCursor, DistributionDocumentViewEntity> {
  /**
   * Column 4 goes through Instant.parse, which throws on text that is not an ISO-8601 instant.
   * Column 9 holds comma-separated numbers: "3,x,5" gives [3, 5], and an empty string gives an
   * empty list.
   */
  override fun invoke(cursor: SqlCursor): DistributionDocumentViewEntity =
    DistributionDocumentViewEntity(
      cursor.getString(0)!!,
      cursor.getLong(1)!!.toInt(),
      cursor.getLong(2)?.toInt(),
      cursor.getString(3),
      cursor.getString(4)?.let { Instant.parse(it) },
      cursor.getString(5),
      cursor.getString(6),
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getString(9)?.split(",")?.mapNotNull { it.toIntOrNull() },
      cursor.getLong(10)?.toInt(),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getLong(15)?.toInt(),
      cursor.getLong(16)?.toInt(),
      cursor.getLong(17)!!,
    )
}
