package app.billing2

import app.contact.ContactAddressId

/**
 * Takes 17 positional values whose order must match the parameters of invoke; a swapped pair of
 * String? slots would still compile.
 */
object ViewRowFactory3 : (
    String,
    Long?,
    String?,
    Long,
    Long,
    String?,
    String?,
    String?,
    String?,
    Double,
    String?,
    ContactAddressId?,
    Short?,
    String?,
    String?,
    String?,
    String?,
) -> PersonCustomerViewEntity {
  /**
   * The id is stored as view_row_id, and the billing address id stays wrapped. Card id may be
   * null; customer id and number may not.
   */
  override operator fun invoke(
    id: String,
    cardId: Long?,
    cardNumber: String?,
    customerId: Long,
    customerNumber: Long,
    firstName: String?,
    lastName: String?,
    email: String?,
    phoneNumber: String?,
    discountPercentage: Double,
    priceId: String?,
    billingAddressId: ContactAddressId?,
    paymentTermId: Short?,
    paymentTermName: String?,
    vatNumber: String?,
    billingName: String?,
    taxOffice: String?,
  ): PersonCustomerViewEntity = PersonCustomerViewEntity(
    id,
    cardId,
    cardNumber,
    customerId,
    customerNumber,
    firstName,
    lastName,
    email,
    phoneNumber,
    discountPercentage,
    priceId,
    billingAddressId,
    paymentTermId,
    paymentTermName,
    vatNumber,
    billingName,
    taxOffice,
  )
}
