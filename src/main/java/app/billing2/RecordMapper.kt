package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.operation.StringColumnReader
import print.model.ErrorCode

internal class RecordMapper(
  private val queries: app.billing2.BillPaymentQrInfoQueries,
) : (SqlCursor) -> app.billing2.BillPaymentQrInfoEntity {
  /**
   * Columns 0 to 3, 5 and 7 must be non-null, because each !! throws on a null value.
   */
  override fun invoke(cursor: SqlCursor): app.billing2.BillPaymentQrInfoEntity {
    val bill_number = cursor.getString(0)!!
    val iban = cursor.getString(1)!!
    val recipient = cursor.getBoolean(2)!!
    val qr_string = cursor.getString(3)!!
    // Unknown error ids fall back to GENERAL_ERROR; a missing column stays null.
    val qr_error = cursor.getLong(4)?.let { type ->
      ErrorCode.entries.firstOrNull { it.id.toLong() == type } ?: ErrorCode.GENERAL_ERROR
    }
    val document_type = cursor.getString(5)!!
    // Columns 6 and 8 are read together with the values from columns 5 and 7.
    val document_type_text = StringColumnReader.read(6, document_type, cursor)
    val tax_number = cursor.getString(7)!!
    val tax_number_text = StringColumnReader.read(8, tax_number, cursor)
    return BillPaymentQrInfoEntity(
      app.bill.BillPaymentQrInfo.Id(bill_number),
      app.bill.BillPayment.BillPaymentId(iban),
      recipient,
      qr_string,
      qr_error,
      document_type,
      document_type_text,
      tax_number,
      tax_number_text,
    )
  }
}
