/*
 * Builds a PersonCustomerViewEntity from 17 positional values. As a Function17 object it can be
 * passed wherever a 17-argument row constructor is expected.
 */
package app.billing2

import app.contact.ContactAddressId

object ViewRowFactory : Function17<String, Long?, String?, Long, Long, String?, String?, String?, String?, Double, String?, ContactAddressId?, Short?, String?, String?, String?, String?, PersonCustomerViewEntity> {

	/**
	 * Forwards every argument to the constructor in the same order without checking or converting
	 * it, so its parameter order must match the constructor's.
	 */
	override fun invoke(
		viewRowId: String,
		cardId: Long?,
		cardNumber: String?,
		customerId: Long,
		customerNumber: Long,
		firstName: String?,
		lastName: String?,
		phoneNumberCards: String?,
		phoneNumber: String?,
		discountPercentage: Double,
		externalId: String?,
		addressId: ContactAddressId?,
		priceId: Short?,
		street: String?,
		city: String?,
		zip: String?,
		region: String?,
	): PersonCustomerViewEntity {
		// addressId stays wrapped; a null address passes through as null.
		return PersonCustomerViewEntity(viewRowId, cardId, cardNumber, customerId, customerNumber, firstName, lastName, phoneNumberCards, phoneNumber, discountPercentage, externalId, addressId, priceId, street, city, zip, region)
	}
}
