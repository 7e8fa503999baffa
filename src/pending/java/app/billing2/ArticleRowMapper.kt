/*
 * Builds a DocumentItemRow from eighteen decoded columns and assigns each one to a named field.
 * The argument order, not the field names, must therefore follow the query's column order.
 */
package app.billing2

import kotlin.jvm.functions.Function18

internal object ArticleRowMapper : Function18<Long, String, String, String, String, Int, Short, Int, Double, Double, Double, String, String, Short, String, Int, Int, Int, DocumentItemRow> {
  /**
   * Column 7 arrives as an Int and is narrowed with toByte, which keeps only the low 8 bits: 5
   * stays 5, while 300 becomes 44.
   */
  override fun invoke(
    column0: Long,
    column1: String,
    column2: String,
    column3: String,
    column4: String,
    column5: Int,
    column6: Short,
    column7: Int,
    column8: Double,
    column9: Double,
    column10: Double,
    column11: String,
    column12: String,
    column13: Short,
    column14: String,
    column15: Int,
    column16: Int,
    column17: Int
  ):
      DocumentItemRow = DocumentItemRow(
    distributionDocumentId = column0,
    article = column1,
    ean = column2,
    name = column3,
    emailRecipients = column4,
    vatGroupIndex = column5,
    measureUnitId = column6,
    behavior = column7.toByte(),
    quantity = column8,
    priceInclVat = column9,
    priceTotalInclVat = column10,
    documentCancellationReference = column11,
    externalUid = column12,
    id = column13,
    documentCreationReference = column14,
    ordinaryNumber = column15,
    submitState = column16,
    requestResult = column17
  )
}
