/*
 * Turns one six-column cursor row into a ClosureEntity. It reads id, number and status number as
 * required longs, maps the number to a ClosureStatus, parses the two optional timestamps from
 * text, and hands everything to LockedBillRecordFactory.
 */
package app.billing2

import app.closure2.ClosureStatus
import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant

internal class BillItemRowMapper5(
  private val queries: ClosureQueries,
) : Function1<SqlCursor, ClosureEntity> {
  override fun invoke(cursor: SqlCursor): ClosureEntity {
    // Columns 0 to 2 must not be null. A null in any of them throws through !!.
    val closureId = cursor.getLong(0)!!
    val number = cursor.getLong(1)!!
    val statusNumber = cursor.getLong(2)!!
    // Unknown status numbers fall back to closed.
    val status = ClosureStatus.entries.find { it.number.toLong() == statusNumber } ?: ClosureStatus.CLOSED
    // Null text leaves the timestamp null. Non-null text must be in a form that Instant.parse
    // accepts, or the parse throws.
    val closedAtUtc = cursor.getString(3)?.let { Instant.parse(it) }
    val sentToPortalAtUtc = cursor.getString(4)?.let { Instant.parse(it) }
    // The pairing number in column 5 is optional and stays null when the column is null.
    val protocolPairingNumber = cursor.getLong(5)
    return LockedBillRecordFactory(
      closureId,
      number,
      status,
      closedAtUtc,
      sentToPortalAtUtc,
      protocolPairingNumber
    )
  }
}
