/*
 * Maps one seventeen-column cursor row to a BillPaymentCardInfoEntity. It decodes the two ids
 * through the card info adapters, reads the flags and texts, maps the stored type number to a
 * TransactionType, parses the timestamp, and passes everything to BillFactory in column order.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant
import print.model.TransactionType

internal class BillRowMapper2(
  private val queries: BillPaymentCardInfoQueries,
) : Function1<SqlCursor, BillPaymentCardInfoEntity> {
  override fun invoke(cursor: SqlCursor): BillPaymentCardInfoEntity {
    // Both ids are stored as strings and decoded with the adapters held by queries. A null id
    // column throws through !!.
    val id = queries.cardInfoAdapter.cardInfoIdAdapter.decode(cursor.getString(0)!!)
    val billPaymentId = queries.cardInfoAdapter.billPaymentIdAdapter.decode(cursor.getString(1)!!)
    // Columns 2 and 6 to 7 are required booleans.
    val isAccepted = cursor.getBoolean(2)!!
    val typeNumber = cursor.getLong(3)!!
    // Unknown type numbers fall back to a purchase.
    val type = TransactionType.entries.find { it.number.toLong() == typeNumber } ?: TransactionType.PURCHASE
    // Columns 4 to 12 are all required strings, so a null in any of them throws.
    val aid = cursor.getString(4)!!
    val tid = cursor.getString(5)!!
    val isSignature = cursor.getBoolean(6)!!
    val isPin = cursor.getBoolean(7)!!
    val cardType = cursor.getString(8)!!
    val authCode = cursor.getString(9)!!
    val message = cursor.getString(10)!!
    val cardHash = cursor.getString(11)!!
    val sequenceNumber = cursor.getString(12)!!
    // Columns 13 to 15 are optional and stay null when the column is null.
    val receiptNumber = cursor.getString(13)
    val pan = cursor.getString(14)
    val amount = cursor.getDouble(15)
    // The timestamp column is required text parsed by Instant.parse, and malformed text throws.
    val dateTimeUtc = Instant.parse(cursor.getString(16)!!)
    return BillFactory(
      id,
      billPaymentId,
      isAccepted,
      type,
      aid,
      tid,
      isSignature,
      isPin,
      cardType,
      authCode,
      message,
      cardHash,
      sequenceNumber,
      receiptNumber,
      pan,
      amount,
      dateTimeUtc
    )
  }
}
