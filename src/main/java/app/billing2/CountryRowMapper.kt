/*
 * Builds a CompanyCustomerViewEntity from eighteen decoded column values, passing each unchanged
 * to the constructor parameter at the same position. The type arguments fix each column's decoded
 * type, such as ContactAddressId for column 2 and Short for column 9, so any reordering of the
 * constructor must be mirrored in both lists.
 */
package app.billing2

import app.contact.ContactAddressId
import kotlin.jvm.functions.Function18

internal object CountryRowMapper : Function18<String, Long, ContactAddressId, Long, Long, String,
    String, String, Double, Short, String, String, String, String, String, String, String, String,
    CompanyCustomerViewEntity> {
  override fun invoke(
    column0: String,
    column1: Long,
    column2: ContactAddressId,
    column3: Long,
    column4: Long,
    column5: String,
    column6: String,
    column7: String,
    column8: Double,
    column9: Short,
    column10: String,
    column11: String,
    column12: String,
    column13: String,
    column14: String,
    column15: String,
    column16: String,
    column17: String
  ): CompanyCustomerViewEntity = CompanyCustomerViewEntity(
    column0,
    column1,
    column2,
    column3,
    column4,
    column5,
    column6,
    column7,
    column8,
    column9,
    column10,
    column11,
    column12,
    column13,
    column14,
    column15,
    column16,
    column17
  )
}
