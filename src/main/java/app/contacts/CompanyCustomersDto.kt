/*
 * Serializable payload of optional address book types, addresses and timestamp, where missing
 * fields become null.
 */
package app.contacts

import kotlinx.serialization.Serializable

@Serializable
data class CompanyCustomersDto(
    val types: List<AddressBookTypeDto>? = null,
    val addresses: List<AddressBookDto>? = null,
    val newTimeStamp: String? = null
)
