/*
 * Turns one customer view row, given as seventeen positional values, into a
 * PersonCustomerViewEntity. Most values pass through unchanged, and a few move under new names.
 */
package app.billing2

import app.contact.ContactAddressId

/**
 * The type arguments fix the column order. Swapping two same-typed columns, such as firstName and
 * lastName, still compiles but mislabels the data.
 */
object ViewRowMapper : Function17<String, Long?, String?, Long, Long, String?, String?, String?, String?, Double, String?, ContactAddressId?, Short?, String?, String?, String?, String?, PersonCustomerViewEntity> {
    /**
     * invoiceAddressIdValue is unwrapped to its value, and a null stays null. customerNumber
     * becomes number, and street, city, zipCode and countryCode move to the customer-prefixed
     * fields.
     */
    override fun invoke(
        id: String,
        cardIdColumn: Long?,
        barcodeValue: String?,
        customerId: Long,
        customerNumber: Long,
        firstName: String?,
        lastName: String?,
        phoneNumber: String?,
        emailAddress: String?,
        creditMoney: Double,
        note: String?,
        invoiceAddressIdValue: ContactAddressId?,
        customerPriceId: Short?,
        street: String?,
        city: String?,
        zipCode: String?,
        countryCode: String?,
    ) = PersonCustomerViewEntity(
        id = id,
        cardIdColumn = cardIdColumn,
        barcodeValue = barcodeValue,
        customerId = customerId,
        number = customerNumber,
        firstName = firstName,
        lastName = lastName,
        phoneNumber = phoneNumber,
        emailAddress = emailAddress,
        creditMoney = creditMoney,
        note = note,
        invoiceAddressIdValue = invoiceAddressIdValue?.value,
        customerPriceId = customerPriceId,
        customerStreet = street,
        customerCity = city,
        customerZipCode = zipCode,
        customerCountryCode = countryCode,
    )
}
