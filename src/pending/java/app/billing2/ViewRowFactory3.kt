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
   * The id is stored as view_row_id, and only the billing address id is unwrapped to its raw
   * value. Card id may be null; customer id and number may not.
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
    view_row_id = id,
    card_id = cardId,
    card_number = cardNumber,
    customer_id = customerId,
    customer_number = customerNumber,
    first_name = firstName,
    last_name = lastName,
    email = email,
    phone_number = phoneNumber,
    discount_percentage = discountPercentage,
    price_id = priceId,
    billing_address_id = billingAddressId?.value,
    payment_term_id = paymentTermId,
    payment_term_name = paymentTermName,
    vat_number = vatNumber,
    billing_name = billingName,
    tax_office = taxOffice,
  )
}
